// Stand-in for the platform's person settings, held in memory.
package de.braretix.onx.person.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.shared.model.PersonId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class PersonSettingService {

  private static final PersonId POWER_BAR_USER = new PersonId("admin");

  private final Map<PersonId, ImmutableList<ImmutableList<AppId>>> _homeScreenApps = new ConcurrentHashMap<>();

  /**
   * @return the saved layout, empty until one is saved
   */
  public ImmutableList<ImmutableList<AppId>> getHomeScreenApps(final PersonId personId) {
    return _homeScreenApps.getOrDefault(personId, ImmutableList.of());
  }

  public void setHomeScreenApps(final PersonId personId, final ImmutableList<ImmutableList<AppId>> homeScreenApps) {
    _homeScreenApps.put(personId, homeScreenApps);
  }

  public boolean getPowerBarSetting(final PersonId personId) {
    return POWER_BAR_USER.equals(personId);
  }
}
