/*
 * Adjusts the springfox Docket for the context API after that Docket is built elsewhere. Spring
 * calls the autowired method once the docket bean qualified as contextApi exists, and the method
 * uses the injected TypeResolver to add a type rule and an extra model to it. The constants hold
 * the name of the OAuth scheme that ThemeController's operations reference, plus a scope name and
 * its description.
 */
package de.braretix.context.api.controller.config;

import com.fasterxml.classmate.TypeResolver;
import com.google.common.collect.ImmutableMap;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.permission.client.model.Role;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

import springfox.documentation.schema.AlternateTypeRules;
import springfox.documentation.schema.WildcardType;
import springfox.documentation.spring.web.plugins.Docket;

@Configuration
@ParametersAreNonnullByDefault
public class SwaggerConfig {

    public static final String OAUTH_SCHEME = "oauth2";

    public static final String OAUTH2_SCOPE = "api";

    public static final String OAUTH2_SCOPE_DESC = "Access to all your data.";

    private final TypeResolver _typeResolver;

    @Autowired
    public SwaggerConfig(final TypeResolver typeResolver) {
        _typeResolver = typeResolver;
    }

    @Autowired
    public void createAdditionalModelDocumentation(@Qualifier("contextApi")
    Docket docket) {

        // Rewrites the nested map type ImmutableMap<Role, ImmutableMap<AppId, InitialVisibility>>
        // to ImmutableMap<Role, WildcardType> in the generated schema, at highest precedence so
        // this rule is tried before others. InitialVisibility is then added as a model of its own,
        // so it is still documented even though the rewritten map no longer names it.
        docket
                .alternateTypeRules(AlternateTypeRules
                                .newRule(_typeResolver
                                                .resolve(ImmutableMap.class, Role.class, _typeResolver
                                                                .resolve(ImmutableMap.class, AppId.class,
                                                                         InitialVisibility.class)), _typeResolver
                                                                                         .resolve(ImmutableMap.class, Role.class,
                                                                                                  WildcardType.class),
                                         Ordered.HIGHEST_PRECEDENCE))
                .additionalModels(_typeResolver
                                .resolve(InitialVisibility.class));
    }
}
