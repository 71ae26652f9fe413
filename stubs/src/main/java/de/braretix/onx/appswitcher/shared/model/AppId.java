// Stand-in for the platform's app id: a value named by its text.
package de.braretix.onx.appswitcher.shared.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public final class AppId {

  private final String _id;

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public AppId(final String id) {
    _id = id;
  }

  @JsonValue
  public String getId() {
    return _id;
  }

  @Override
  public String toString() {
    return _id;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof AppId && ((AppId) other)._id.equals(_id);
  }

  @Override
  public int hashCode() {
    return _id.hashCode();
  }
}
