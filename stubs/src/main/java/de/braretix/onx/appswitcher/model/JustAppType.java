// Stand-in for the platform's kinds of app.
package de.braretix.onx.appswitcher.model;

public enum JustAppType {
  CORE,
  EXTERNAL
}
