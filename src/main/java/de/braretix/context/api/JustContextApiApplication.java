package de.braretix.context.api;

import com.fasterxml.jackson.datatype.guava.GuavaModule;

import de.braretix.onx.authorization.business.AuthorizationContext;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import springfox.documentation.builders.PathSelectors;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Starts the context REST API with the platform parts under de.braretix and com.ellebex.
 */
@SpringBootApplication(scanBasePackages = {"de.braretix", "com.ellebex"})
@EnableSwagger2
public class JustContextApiApplication {

  public static void main(final String[] args) {
    SpringApplication.run(JustContextApiApplication.class, args);
  }

  /**
   * SwaggerConfig adds its model documentation to this Docket by its name. It documents only the
   * context API; the authorization context comes from the sign-in, not from the request.
   */
  @Bean
  public Docket contextApi() {
    return new Docket(DocumentationType.SWAGGER_2).groupName("contextApi")
        .ignoredParameterTypes(AuthorizationContext.class)
        .select().paths(PathSelectors.ant("/context/api/**")).build();
  }

  /**
   * Lets Jackson read and write the Guava collections the controllers take and return.
   */
  @Bean
  public GuavaModule guavaModule() {
    return new GuavaModule();
  }
}
