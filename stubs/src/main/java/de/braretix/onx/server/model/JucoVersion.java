// Stand-in for the platform's version comparison.
package de.braretix.onx.server.model;

public final class JucoVersion {

  /**
   * The fourth part of a version is its build number.
   */
  private static final int PARTS_WITHOUT_BUILD_NUMBER = 3;

  private JucoVersion() {
  }

  /**
   * Compares two dotted versions part by part, a missing part counting as 0, the build number
   * ignored.
   *
   * @throws IllegalArgumentException when a part is not a number
   */
  public static int compareWithoutBuildNumber(final String first, final String second) {
    final String[] firstParts = first.split("\\.");
    final String[] secondParts = second.split("\\.");
    for (int i = 0; i < PARTS_WITHOUT_BUILD_NUMBER; i++) {
      final int comparison = Integer.compare(part(firstParts, i), part(secondParts, i));
      if (comparison != 0) {
        return comparison;
      }
    }
    return 0;
  }

  private static int part(final String[] parts, final int index) {
    // Integer.parseInt throws NumberFormatException, an IllegalArgumentException.
    return index < parts.length ? Integer.parseInt(parts[index]) : 0;
  }
}
