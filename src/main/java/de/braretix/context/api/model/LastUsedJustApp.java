/*
 * Immutable record naming one app by its AppId. Jackson builds it by passing the JSON "appId"
 * property into the constructor, and toString exposes that id for logs.
 */
package de.braretix.context.api.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

import de.braretix.onx.appswitcher.shared.model.AppId;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class LastUsedJustApp
{
  private final AppId _appId;

  @JsonCreator
  public LastUsedJustApp(@JsonProperty("appId") final AppId appId) {
    _appId = appId;
  }

  @Nonnull
  public AppId getAppId() {
    return _appId;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass())
        .add("appId", _appId)
        .toString();
  }
}
