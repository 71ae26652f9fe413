// Stand-in for the platform's entity types.
package de.braretix.onx.container.shared.model;

public enum EntityType {
  TASK,
  APPOINTMENT,
  DOCUMENT,
  CONTACT,
  NOTE
}
