// Stand-in for the platform's server version: the property juco.version.
package de.braretix.onx.server.business;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class JucoServerVersionService {

  @Value("${juco.version:1.4.2.117}")
  private String _currentVersion;

  public String getCurrentVersion() {
    return _currentVersion;
  }
}
