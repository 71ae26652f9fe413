// Stand-in for the platform's server settings: properties with the platform's defaults.
package com.ellebex.toro.admin.shared.server.superoperty;

import de.braretix.onx.person.shared.model.ProductHintsOption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class Settings {

  @Value("${settings.client-polling-interval:5}")
  private int _clientPollingInterval;

  @Value("${settings.workstream-read-poll-ratio:6}")
  private int _workstreamReadPollRatio;

  @Value("${settings.show-product-hints:SHOW_ICON}")
  private ProductHintsOption _showProductHints;

  @Value("${settings.browser-push-service-enabled:false}")
  private boolean _browserPushServiceEnabled;

  public int getClientPollingInterval() {
    return _clientPollingInterval;
  }

  public int getWorkstreamReadPollRatio() {
    return _workstreamReadPollRatio;
  }

  public ProductHintsOption getShowProductHints() {
    return _showProductHints;
  }

  public boolean isBrowserPushServiceEnabled() {
    return _browserPushServiceEnabled;
  }
}
