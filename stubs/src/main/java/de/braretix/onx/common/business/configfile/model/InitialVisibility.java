// Stand-in for the platform's initial visibility of an app, from lowest to highest.
package de.braretix.onx.common.business.configfile.model;

public enum InitialVisibility {
  INVISIBLE,
  VISIBLE,
  FORCED
}
