// Stand-in for the platform's system-wide configuration of one app.
package de.braretix.onx.appswitcher.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.braretix.onx.appswitcher.shared.model.AppId;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class AppConfig {

  private final AppId _appId;
  private final JustAppType _type;
  private final boolean _enabled;
  private final String _appColor;
  private final String _icon;

  /**
   * The color and the icon are those of an external app; core apps leave them null.
   */
  @JsonCreator
  public AppConfig(@JsonProperty("appId") final AppId appId,
                   @JsonProperty("type") final JustAppType type,
                   @JsonProperty("enabled") final boolean enabled,
                   @JsonProperty("appColor") @Nullable final String appColor,
                   @JsonProperty("icon") @Nullable final String icon) {
    _appId = appId;
    _type = type;
    _enabled = enabled;
    _appColor = appColor;
    _icon = icon;
  }

  public AppId getAppId() {
    return _appId;
  }

  public JustAppType getType() {
    return _type;
  }

  public boolean isEnabled() {
    return _enabled;
  }

  @CheckForNull
  public String getAppColor() {
    return _appColor;
  }

  @CheckForNull
  public String getIcon() {
    return _icon;
  }
}
