// Stand-in for the platform's exception for an id that names nothing.
package com.ellebex.toro.common.shared.model;

import javax.annotation.Nullable;

public class InvalidIdServiceException extends RuntimeException {

  public InvalidIdServiceException(final String message) {
    super(message);
  }

  /**
   * @return the value itself when it is not null
   * @throws InvalidIdServiceException when the value is null
   */
  public static <T> T check(@Nullable final T value) {
    if (value == null) {
      throw new InvalidIdServiceException("No object found for the given id");
    }
    return value;
  }
}
