// Stand-in for the platform's kinds of theme attribute.
package de.braretix.onx.design.shared.model;

public enum ThemeAttributeType {
  HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR,
  BRAND_LOGO,
  TASKS_APP_COLOR,
  CALENDAR_APP_COLOR,
  DOCUMENTS_APP_COLOR,
  CONTACTS_APP_COLOR
}
