package de.braretix.context.api.business.impl;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import de.braretix.context.api.business.HomeScreenService;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.person.business.PersonSettingService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides user configuration for home screen apps.
 *
 */
@Service
@ParametersAreNonnullByDefault
public class HomeScreenServiceImpl implements HomeScreenService {

  /**
   * Default layouts are padded up to this many pages. Balancing and merging keep the page count
   * they are given.
   */
  private static final int MAX_HOME_SCREEN_PAGES = 10;
  /**
   * Page 0 holds at most 8 apps, and every later page at most 12.
   */
  private static final int MAX_APPS_ON_FIRST_PAGE = 8;
  private static final int MAX_APPS_ON_OTHER_PAGES = 12;

  private final PersonSettingService _personSettingsService;
  private final AppConfigService _appConfigService;

  @Autowired
  public HomeScreenServiceImpl(PersonSettingService personSettingsService, AppConfigService appConfigService) {
    _personSettingsService = personSettingsService;
    _appConfigService = appConfigService;
  }

  @Override
  public ImmutableList<ImmutableList<AppId>> getHomeScreenApps(AuthorizationContext authContext) {
    PersonId personId = authContext.getUserId();
    ImmutableList<UserAppConfig> allAvailableApps = _appConfigService.getAvailableAppConfigs(authContext);
    // The stored layout is normalized on every read. Apps revoked since saving disappear, and
    // newly forced apps appear, without rewriting the stored setting.
    ImmutableList<ImmutableList<AppId>> homeScreenApps = _personSettingsService.getHomeScreenApps(personId);
    return createHomeScreenConfiguration(homeScreenApps, allAvailableApps);
  }

  @Override
  public void setHomeScreenApps(AuthorizationContext authContext, ImmutableList<ImmutableList<AppId>> homeScreenApps) {
    ImmutableList<UserAppConfig> allAvailableApps = _appConfigService.getAvailableAppConfigs(authContext);
    // The same normalization runs before persisting, so the stored layout never exceeds the page
    // limits.
    ImmutableList<ImmutableList<AppId>> newHomeScreenAppConfiguration = createHomeScreenConfiguration(homeScreenApps, allAvailableApps);
    _personSettingsService.setHomeScreenApps(authContext.getUserId(), newHomeScreenAppConfiguration);
  }

  /**
   * Creates the new home screen configuration that gets persisted as user settings.
   * <ul>
   *   <li>Empty configurations get a default configuration, which is based on the initial visibility of the apps
   *   <li>All apps that are no longer available are ignored
   *   <li>Apps that are per default 'forced' are added to the home screen config
   * </ul>
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<ImmutableList<AppId>> createHomeScreenConfiguration(ImmutableList<ImmutableList<AppId>> homeScreenApps, ImmutableList<UserAppConfig> availableApps) {

    // This is checked before unavailable apps are filtered out. A layout whose apps were all
    // revoked yields empty pages rather than the defaults. An empty outer list also counts as
    // empty.
    boolean isEmpty = homeScreenApps.stream().allMatch(ImmutableList::isEmpty);
    if (isEmpty) {
      return getDefaultApps(availableApps);
    } else {
      // The order matters. Filtering first frees the slots of revoked apps. Balancing before
      // finding forced apps makes forced apps lost to last-page overflow count as missing. Merging
      // last fills only the slots left free.
      ImmutableList<ImmutableList<AppId>> availableHomeScreenApps = getAvailableHomeScreenApps(homeScreenApps, availableApps);
      ImmutableList<ImmutableList<AppId>> balancedHomeScreenPages = balanceHomeScreenPages(availableHomeScreenApps);
      ImmutableList<AppId> additionalForcedApps = getAdditionalForcedApps(balancedHomeScreenPages, availableApps);
      return mergeAdditionalForcedIntoHomeScreenApps(balancedHomeScreenPages, additionalForcedApps);
    }
  }

  /**
   * Each page has a maximum number of apps. Apps overflowing a page are moved to the beginning of the next page;
   * apps overflowing the last page are dropped.
   *
   * @param homeScreenApps User-defined home screen layout
   * @return List of pages
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<ImmutableList<AppId>> balanceHomeScreenPages(ImmutableList<ImmutableList<AppId>> homeScreenApps) {

    List<AppId> remainingAppsToPlace = new ArrayList<>();
    List<ImmutableList<AppId>> mergedHomeScreenApps = new ArrayList<>();

    for (int pageIndex = 0; pageIndex < homeScreenApps.size(); pageIndex++) {

      List<AppId> mutablePage = new ArrayList<>(homeScreenApps.get(pageIndex));
      int maxAppsOnPage = pageIndex == 0 ? MAX_APPS_ON_FIRST_PAGE : MAX_APPS_ON_OTHER_PAGES;

      int numberOfRemainingAppsToPlace = remainingAppsToPlace.size();
      if (numberOfRemainingAppsToPlace > 0) {
        // Carried apps go in front of the page's own apps, keeping their relative order.
        mutablePage.addAll(0, remainingAppsToPlace);
        remainingAppsToPlace.clear();
      }

      boolean pageHasTooManyApps = mutablePage.size() > maxAppsOnPage;
      if (pageHasTooManyApps) {
        // Example: pages of 10 and 5 apps. Page 0 keeps 8 and the last 2 move to the front of page
        // 1, which then holds 7. Overflow from the last page is never placed.
        List<AppId> overflowingApps = mutablePage.subList(maxAppsOnPage, mutablePage.size());
        remainingAppsToPlace.addAll(overflowingApps);
        overflowingApps.clear();
      }

      mergedHomeScreenApps.add(ImmutableList.copyOf(mutablePage));
    }

    return ImmutableList.copyOf(mergedHomeScreenApps);
  }

  /**
   * Adds the additional forced apps to the current home screen config.
   * On every page it is checked how many apps are on the page and then in every page added that many apps as possible
   *
   * @param homeScreenApps current home screen configuration
   * @param additionalForcedApps forced apps that are not yet on the home screen configuration
   * @return List of pages
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<ImmutableList<AppId>> mergeAdditionalForcedIntoHomeScreenApps(
      ImmutableList<ImmutableList<AppId>> homeScreenApps,
      ImmutableList<AppId> additionalForcedApps) {

    // With nothing to add, the balanced layout is returned as is.
    if (additionalForcedApps.isEmpty()) {
      return homeScreenApps;
    }

    List<AppId> remainingForcedAppsToAdd = new ArrayList<>(additionalForcedApps);
    List<ImmutableList<AppId>> mergedHomeScreenApps = new ArrayList<>();

    for (int pageIndex = 0; pageIndex < homeScreenApps.size(); pageIndex++) {

      List<AppId> mutablePage = new ArrayList<>(homeScreenApps.get(pageIndex));

      int freeSlotsOnPage = pageIndex == 0 ?
          MAX_APPS_ON_FIRST_PAGE - mutablePage.size() :
          MAX_APPS_ON_OTHER_PAGES - mutablePage.size();

      int numberOfRemainingAppsToPlace = remainingForcedAppsToAdd.size();
      // A full or overfull page is skipped. Forced apps still unplaced after the last page are
      // dropped, and no page is created for them.
      if ((numberOfRemainingAppsToPlace > 0) && (freeSlotsOnPage > 0)) {
        if (numberOfRemainingAppsToPlace <= freeSlotsOnPage) {
          mutablePage.addAll(remainingForcedAppsToAdd);
          remainingForcedAppsToAdd.clear();
        } else {
          // Example: 3 free slots and 5 forced apps put the first 3 on this page and carry 2 to
          // the next.
          List<AppId> appsToPlace = remainingForcedAppsToAdd.subList(0, freeSlotsOnPage);
          mutablePage.addAll(appsToPlace);
          remainingForcedAppsToAdd.removeAll(appsToPlace);
        }
      }

      mergedHomeScreenApps.add(ImmutableList.copyOf(mutablePage));
    }

    return ImmutableList.copyOf(mergedHomeScreenApps);
  }


  /**
   * Creates the default list of home screen apps. Used when the setting contains no apps.
   * Logic:
   * First page with eight apps, the other pages with 12 apps each, padded with empty pages up to ten pages
   *
   * @return Default apps a user should have if he first logs in
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<ImmutableList<AppId>> getDefaultApps(ImmutableList<UserAppConfig> availableApps) {

    // Every app not marked INVISIBLE is a default, in the order of availableApps.
    final ImmutableList<AppId> defaultApps = availableApps.stream()
        .filter(availableApp -> availableApp.getInitialVisibility() != InitialVisibility.INVISIBLE)
        .map(UserAppConfig::getAppId)
        .collect(ImmutableList.toImmutableList());

    ImmutableList<AppId> firstPage;
    ImmutableList<ImmutableList<AppId>> otherPages;

    // Example: 30 default apps give page 0 with 8 apps, then pages of 12 and 10, then 7 empty
    // pages, 10 in total.
    if (defaultApps.size() <= MAX_APPS_ON_FIRST_PAGE) {
      firstPage = defaultApps;
      otherPages = ImmutableList.of();
    } else {
      firstPage = defaultApps.subList(0, MAX_APPS_ON_FIRST_PAGE);
      ImmutableList<AppId> remainingDefaultApps = defaultApps.subList(MAX_APPS_ON_FIRST_PAGE, defaultApps.size());

      otherPages = Lists.partition(remainingDefaultApps, MAX_APPS_ON_OTHER_PAGES).stream()
          .map(ImmutableList::copyOf)
          .collect(ImmutableList.toImmutableList());
    }

    ImmutableList.Builder<ImmutableList<AppId>> pagedDefaultAppsBuilder = ImmutableList.<ImmutableList<AppId>>builder()
        .add(firstPage)
        .addAll(otherPages);

    // Pad with empty pages up to ten pages in total
    int pagesToAdd = (MAX_HOME_SCREEN_PAGES - 1) - otherPages.size();
    // With more than 116 default apps, pagesToAdd is negative and the loop does not run. The
    // result then has more than ten pages.
    for (int i = 0; i < pagesToAdd; i++) {
      pagedDefaultAppsBuilder.add(ImmutableList.of());
    }
    return pagedDefaultAppsBuilder.build();
  }

  /**
   * Filters out all apps the user does no longer have access to and puts them as a new configuration
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<ImmutableList<AppId>> getAvailableHomeScreenApps(
      ImmutableList<ImmutableList<AppId>> homeScreenApps,
      ImmutableList<UserAppConfig> availableApps) {

    // Page count and order are kept. A page may become empty.
    final ImmutableSet<AppId> availableAppIds = availableApps.stream()
        .map(UserAppConfig::getAppId)
        .collect(ImmutableSet.toImmutableSet());

    return homeScreenApps.stream()
        .map(page -> page.stream()
            .filter(availableAppIds::contains)
            .collect(ImmutableList.toImmutableList()))
        .collect(ImmutableList.toImmutableList());
  }

  /**
   *  Add all forced apps that are not yet on the user config
   */
  @Nonnull
  @VisibleForTesting
  ImmutableList<AppId> getAdditionalForcedApps(
      ImmutableList<ImmutableList<AppId>> homeScreenApps,
      ImmutableList<UserAppConfig> availableApps) {

    ImmutableSet<AppId> validUserAppIdsSet = homeScreenApps.stream()
        .flatMap(Collection::stream)
        .collect(ImmutableSet.toImmutableSet());

    return availableApps.stream()
        .filter(availableApp -> availableApp.getInitialVisibility() == InitialVisibility.FORCED)
        .map(UserAppConfig::getAppId)
        .filter(Predicate.not(validUserAppIdsSet::contains))
        .collect(ImmutableList.toImmutableList());
  }
}
