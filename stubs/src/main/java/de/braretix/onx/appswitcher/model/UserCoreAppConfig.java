// Stand-in for the platform's view of one built-in app for one user.
package de.braretix.onx.appswitcher.model;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.design.shared.model.ThemeAttributeType;

public class UserCoreAppConfig extends UserAppConfig {

  private final ThemeAttributeType _themeAttributeType;

  public UserCoreAppConfig(final AppId appId, final InitialVisibility initialVisibility,
                           final ThemeAttributeType themeAttributeType) {
    super(appId, JustAppType.CORE, initialVisibility);
    _themeAttributeType = themeAttributeType;
  }

  public ThemeAttributeType getThemeAttributeType() {
    return _themeAttributeType;
  }

  @Override
  public <T> T visit(final Visitor<T> visitor) {
    return visitor.visitCoreApp(this);
  }
}
