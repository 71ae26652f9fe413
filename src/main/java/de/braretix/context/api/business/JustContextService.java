package de.braretix.context.api.business;

import de.braretix.context.api.model.JustContext;
import de.braretix.onx.authorization.business.AuthorizationContext;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Provides all information needed to initialize JUST in the browser
 */
@ParametersAreNonnullByDefault
public interface JustContextService {
  /**
   * Load the {@link JustContext}
   * @param authContext The context
   * @return The {@link JustContext}
   */
  @Nonnull
  JustContext getContext(AuthorizationContext authContext);
}
