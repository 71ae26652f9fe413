// Stand-in for the platform's design theme: an id with its attributes.
package de.braretix.onx.design.shared.model;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.CheckForNull;

public class Theme {

  private final ThemeId _id;
  private final Map<ThemeAttributeType, ThemeAttribute> _attributes = new EnumMap<>(ThemeAttributeType.class);

  public Theme(final ThemeId id, final ThemeAttribute... attributes) {
    _id = id;
    for (final ThemeAttribute attribute : attributes) {
      _attributes.put(attribute.getAttributeType(), attribute);
    }
  }

  public ThemeId getId() {
    return _id;
  }

  @CheckForNull
  public ThemeAttribute getAttribute(final ThemeAttributeType type) {
    return _attributes.get(type);
  }
}
