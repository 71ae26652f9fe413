// Stand-in for the platform's view of one external app for one user.
package de.braretix.onx.appswitcher.model;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;

public class UserExternalAppConfig extends UserAppConfig {

  private final String _appColor;
  private final String _icon;

  public UserExternalAppConfig(final AppId appId, final InitialVisibility initialVisibility,
                               final String appColor, final String icon) {
    super(appId, JustAppType.EXTERNAL, initialVisibility);
    _appColor = appColor;
    _icon = icon;
  }

  public String getAppColor() {
    return _appColor;
  }

  public String getIcon() {
    return _icon;
  }

  @Override
  public <T> T visit(final Visitor<T> visitor) {
    return visitor.visitExternalApp(this);
  }
}
