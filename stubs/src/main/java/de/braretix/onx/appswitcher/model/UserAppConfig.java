// Stand-in for the platform's view of one app for one user.
package de.braretix.onx.appswitcher.model;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;

public abstract class UserAppConfig {

  private final AppId _appId;
  private final JustAppType _type;
  private final InitialVisibility _initialVisibility;

  protected UserAppConfig(final AppId appId, final JustAppType type, final InitialVisibility initialVisibility) {
    _appId = appId;
    _type = type;
    _initialVisibility = initialVisibility;
  }

  public AppId getAppId() {
    return _appId;
  }

  public JustAppType getType() {
    return _type;
  }

  public InitialVisibility getInitialVisibility() {
    return _initialVisibility;
  }

  public abstract <T> T visit(Visitor<T> visitor);

  public interface Visitor<T> {
    T visitCoreApp(UserCoreAppConfig config);

    T visitExternalApp(UserExternalAppConfig config);
  }
}
