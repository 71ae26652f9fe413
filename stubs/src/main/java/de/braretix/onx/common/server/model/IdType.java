// Stand-in for the platform's id kinds and their text prefixes.
package de.braretix.onx.common.server.model;

public enum IdType {
  ENTITY_ID("entity"),
  TENANT_ID("tenant"),
  THEME_ID("theme");

  private final String _name;

  IdType(final String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public String getDelimiter() {
    return "-";
  }
}
