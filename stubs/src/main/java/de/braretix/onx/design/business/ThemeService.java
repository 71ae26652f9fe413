// Stand-in for the platform's design theme service: two seeded themes held in memory.
package de.braretix.onx.design.business;

import com.google.common.collect.ImmutableMap;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeAttribute;
import de.braretix.onx.design.shared.model.ThemeAttributeType;
import de.braretix.onx.design.shared.model.ThemeId;

import javax.annotation.CheckForNull;

import org.springframework.stereotype.Service;

@Service("designThemeService")
public class ThemeService {

  private final ImmutableMap<ThemeId, Theme> _themes = ImmutableMap.of(
      new ThemeId(1L), new Theme(new ThemeId(1L),
          new ThemeAttribute(ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR, "#e2001a"),
          new ThemeAttribute(ThemeAttributeType.BRAND_LOGO, "brand.png"),
          new ThemeAttribute(ThemeAttributeType.TASKS_APP_COLOR, "#00aa00")),
      new ThemeId(2L), new Theme(new ThemeId(2L),
          new ThemeAttribute(ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR, null)));

  /**
   * @return the theme, null when there is none with that id
   */
  @CheckForNull
  public Theme getById(final ThemeId themeId, final AuthorizationContext authContext) {
    return _themes.get(themeId);
  }
}
