// Stand-in for the platform's theme id, written as e.g. theme-7.
package de.braretix.onx.design.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

import de.braretix.onx.common.server.model.IdType;

public final class ThemeId {

  private final Long _id;

  public ThemeId(final Long id) {
    _id = id;
  }

  @JsonValue
  @Override
  public String toString() {
    return IdType.THEME_ID.getName() + IdType.THEME_ID.getDelimiter() + _id;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ThemeId && ((ThemeId) other)._id.equals(_id);
  }

  @Override
  public int hashCode() {
    return _id.hashCode();
  }
}
