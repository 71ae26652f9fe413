// Stand-in for the platform's built-in apps.
package de.braretix.onx.appswitcher.shared.model;

import de.braretix.onx.design.shared.model.ThemeAttributeType;

import javax.annotation.CheckForNull;

public enum CoreApp {
  TASKS("tasks", "Tasks", ThemeAttributeType.TASKS_APP_COLOR),
  CALENDAR("calendar", "Calendar", ThemeAttributeType.CALENDAR_APP_COLOR),
  DOCUMENTS("documents", "Documents", ThemeAttributeType.DOCUMENTS_APP_COLOR),
  CONTACTS("contacts", "Contacts", ThemeAttributeType.CONTACTS_APP_COLOR);

  private final AppId _appId;
  private final String _simpleName;
  private final ThemeAttributeType _themeAttributeType;

  CoreApp(final String appId, final String simpleName, final ThemeAttributeType themeAttributeType) {
    _appId = new AppId(appId);
    _simpleName = simpleName;
    _themeAttributeType = themeAttributeType;
  }

  public AppId getAppId() {
    return _appId;
  }

  public String getSimpleName() {
    return _simpleName;
  }

  public ThemeAttributeType getThemeAttributeType() {
    return _themeAttributeType;
  }

  @CheckForNull
  public static CoreApp byAppId(final AppId appId) {
    for (final CoreApp coreApp : values()) {
      if (coreApp._appId.equals(appId)) {
        return coreApp;
      }
    }
    return null;
  }
}
