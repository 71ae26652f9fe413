// Stand-in for the platform's marker of a controller parameter that receives the caller's AuthorizationContext.
package de.braretix.onx.authorization.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthorizedContext {
}
