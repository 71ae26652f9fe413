// Stand-in for the platform's exception for a call without a signed-in user.
package com.ellebex.toro.common.shared.model;

public class NotLoggedInException extends RuntimeException {

  public NotLoggedInException(final String message) {
    super(message);
  }
}
