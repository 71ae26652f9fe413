// Stand-in for the platform's actions, each granted by one role.
package de.braretix.onx.common.shared.model.action;

import de.braretix.permission.client.model.Role;

public enum StaticAction {
  ADMIN_SYSTEM_ADMINISTRATION("admin");

  private final Role _grantingRole;

  StaticAction(final String grantingRole) {
    _grantingRole = Role.create(grantingRole);
  }

  public Role getGrantingRole() {
    return _grantingRole;
  }
}
