// Stand-in for the permission service's role: a value named by its text.
package de.braretix.permission.client.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public final class Role {

  private final String _name;

  private Role(final String name) {
    _name = name;
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public static Role create(final String name) {
    return new Role(name);
  }

  @JsonValue
  @Override
  public String toString() {
    return _name;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof Role && ((Role) other)._name.equals(_name);
  }

  @Override
  public int hashCode() {
    return _name.hashCode();
  }
}
