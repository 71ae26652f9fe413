// Stand-in for the platform's sign-in: HTTP Basic with two in-memory users; the controllers check permissions themselves.
package de.braretix.onx.authorization.common;

import de.braretix.onx.tenant.business.TenantService;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class SignInConfiguration implements WebMvcConfigurer {

  private final TenantService _tenantService;

  public SignInConfiguration(final TenantService tenantService) {
    _tenantService = tenantService;
  }

  @Override
  public void addArgumentResolvers(final List<HandlerMethodArgumentResolver> resolvers) {
    resolvers.add(new AuthorizedContextArgumentResolver(_tenantService));
  }

  @Bean
  public SecurityFilterChain securityFilterChain(final HttpSecurity http) throws Exception {
    return http.csrf().disable()
        .authorizeRequests().anyRequest().permitAll()
        .and().httpBasic()
        .and().build();
  }

  @Bean
  public InMemoryUserDetailsManager userDetailsService() {
    return new InMemoryUserDetailsManager(
        User.withUsername("admin").password("{noop}admin").roles("admin").build(),
        User.withUsername("user").password("{noop}user").roles("user").build());
  }
}
