// Stand-in for the platform's exception for an action the user is not granted.
package com.ellebex.toro.common.shared.model;

public class PermissionDeniedException extends RuntimeException {

  public PermissionDeniedException(final String message) {
    super(message);
  }
}
