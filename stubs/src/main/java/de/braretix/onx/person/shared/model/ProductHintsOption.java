// Stand-in for the platform's product hint options.
package de.braretix.onx.person.shared.model;

public enum ProductHintsOption {
  SHOW_ICON,
  HIDE
}
