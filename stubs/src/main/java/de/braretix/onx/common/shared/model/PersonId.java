// Stand-in for the platform's person id: the login name.
package de.braretix.onx.common.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

public final class PersonId {

  private final String _loginName;

  public PersonId(final String loginName) {
    _loginName = loginName;
  }

  @JsonValue
  @Override
  public String toString() {
    return _loginName;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof PersonId && ((PersonId) other)._loginName.equals(_loginName);
  }

  @Override
  public int hashCode() {
    return _loginName.hashCode();
  }
}
