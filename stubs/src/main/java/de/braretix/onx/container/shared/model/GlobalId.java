// Stand-in for the platform's global id: a number with its kind, written as e.g. tenant-1.
package de.braretix.onx.container.shared.model;

import com.fasterxml.jackson.annotation.JsonValue;

import de.braretix.onx.common.server.model.IdType;

import java.util.Objects;

import javax.annotation.CheckForNull;

public abstract class GlobalId {

  private final IdType _idType;
  private final long _id;

  protected GlobalId(final IdType idType, final long id) {
    _idType = idType;
    _id = id;
  }

  /**
   * Builds the id of the kind its prefix names. Takes a CharSequence so that TenantId may keep its
   * own parse(String), which answers an Optional.
   *
   * @throws IllegalArgumentException for an unknown prefix or a number that does not parse
   */
  public static GlobalId parse(final CharSequence text) {
    final String value = text.toString();
    final Long id = parseId(value);
    if (id != null) {
      if (value.startsWith(prefix(IdType.ENTITY_ID))) {
        return new EntityId(id);
      }
      if (value.startsWith(prefix(IdType.TENANT_ID))) {
        return new TenantId(id);
      }
    }
    throw new IllegalArgumentException("Not a global id: " + value);
  }

  /**
   * @return the number after the delimiter, null when there is none
   */
  @CheckForNull
  public static Long parseId(final String text) {
    final int delimiter = text.indexOf(IdType.TENANT_ID.getDelimiter());
    try {
      return delimiter < 0 ? null : Long.valueOf(text.substring(delimiter + 1));
    } catch (final NumberFormatException e) {
      return null;
    }
  }

  static String prefix(final IdType idType) {
    return idType.getName() + idType.getDelimiter();
  }

  @JsonValue
  @Override
  public String toString() {
    return prefix(_idType) + _id;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof GlobalId && ((GlobalId) other)._idType == _idType && ((GlobalId) other)._id == _id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_idType, _id);
  }
}
