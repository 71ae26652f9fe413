/*
 * Immutable error value carrying one message string. It is marked as Jackson's creator so that
 * deserialization goes through its constructor.
 */
package de.braretix.context.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.base.MoreObjects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class JustContextError
{
  private final String _message;

  @JsonCreator
  public JustContextError(final String message) {
    _message = message;
  }

  @Nonnull
  public String getMessage() {
    return _message;
  }

  @Override
  public String toString() {
    // The helper takes the runtime class's simple name, so a subclass prints its own name followed
    // by the message.
    return MoreObjects.toStringHelper(getClass())
        .add("message", _message)
        .toString();
  }
}
