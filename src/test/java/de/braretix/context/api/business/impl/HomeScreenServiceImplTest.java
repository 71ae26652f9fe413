/*
 * Drives createHomeScreenConfiguration as a pure function over a saved layout (pages of app ids)
 * and the caller's available apps. The cases pin the page capacities: eight on the first page and
 * twelve on each later one. They also fix how overflow, forced apps and revoked apps are handled,
 * and show that padding to ten pages happens only for the default layout.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;

import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class HomeScreenServiceImplTest {

  /**
   * Both constructor arguments are null, since the method under test needs neither collaborator.
   */
  private final HomeScreenServiceImpl _service = new HomeScreenServiceImpl(null, null);

  private static ImmutableList<AppId> appIds(final String prefix, final int count) {
    return IntStream.range(0, count).mapToObj(i -> new AppId(prefix + i)).collect(ImmutableList.toImmutableList());
  }

  private static ImmutableList<UserAppConfig> apps(final ImmutableList<AppId> appIds, final InitialVisibility visibility) {
    return appIds.stream()
        .map(appId -> new UserExternalAppConfig(appId, visibility, "#fff", "icon.png"))
        .collect(ImmutableList.toImmutableList());
  }

  @Test
  void defaultLayoutFillsEightThenTwelvePerPageAndPadsToTenPages() {
    final ImmutableList<AppId> visible = appIds("visible", 21);
    final ImmutableList<UserAppConfig> available = ImmutableList.<UserAppConfig>builder()
        .addAll(apps(visible, InitialVisibility.VISIBLE))
        .addAll(apps(appIds("hidden", 1), InitialVisibility.INVISIBLE))
        .build();

    // A single empty page counts as no saved layout. The default puts 21 VISIBLE apps as 8 + 12 +
    // 1 on pages one to three, leaves the INVISIBLE app out and pads with empty pages to 10.
    final ImmutableList<ImmutableList<AppId>> layout = _service.createHomeScreenConfiguration(ImmutableList.of(ImmutableList.of()), available);

    assertEquals(10, layout.size());
    assertEquals(visible.subList(0, 8), layout.get(0));
    assertEquals(visible.subList(8, 20), layout.get(1));
    assertEquals(visible.subList(20, 21), layout.get(2));
    assertEquals(ImmutableList.of(), layout.get(9));
  }

  @Test
  void overflowMovesToNextPageAndIsDroppedOffTheLastPage() {
    final ImmutableList<AppId> first = appIds("first", 10);
    final ImmutableList<AppId> second = appIds("second", 12);

    // Page one holds 10 apps but fits 8, so its last 2 move to the front of page two. Page two
    // then has 2 + 12 = 14 and keeps 12. As the last page, it drops second10 and second11, and a
    // saved layout gets no padding.
    final ImmutableList<ImmutableList<AppId>> layout = _service.createHomeScreenConfiguration(
        ImmutableList.of(first, second), apps(ImmutableList.<AppId>builder().addAll(first).addAll(second).build(), InitialVisibility.VISIBLE));

    assertEquals(ImmutableList.of(first.subList(0, 8),
        ImmutableList.<AppId>builder().addAll(first.subList(8, 10)).addAll(second.subList(0, 10)).build()), layout);

    // Only the overflowing position moves; an earlier copy of the same app stays on its page.
    final ImmutableList<AppId> withRepeat = ImmutableList.<AppId>builder().addAll(first.subList(0, 8)).add(first.get(0)).build();
    // Moving does not check for duplicates, so the ninth entry, a second copy of first0, lands
    // alone on page two.
    assertEquals(ImmutableList.of(first.subList(0, 8), first.subList(0, 1)),
        _service.createHomeScreenConfiguration(ImmutableList.of(withRepeat, ImmutableList.of()), apps(first, InitialVisibility.VISIBLE)));
  }

  @Test
  void forcedAppsFillFreeSlotsPageByPage() {
    final ImmutableList<AppId> first = appIds("first", 7);
    final ImmutableList<AppId> second = appIds("second", 10);
    final ImmutableList<AppId> forced = appIds("forced", 4);
    final ImmutableList<UserAppConfig> available = ImmutableList.<UserAppConfig>builder()
        .addAll(apps(first, InitialVisibility.VISIBLE))
        .addAll(apps(second, InitialVisibility.VISIBLE))
        .addAll(apps(forced, InitialVisibility.FORCED))
        .build();

    // Free slots are 8 - 7 = 1 on page one and 12 - 10 = 2 on page two. forced0 takes the first,
    // then forced1 and forced2 take the others; forced3 finds no slot and is left out.
    final ImmutableList<ImmutableList<AppId>> layout = _service.createHomeScreenConfiguration(ImmutableList.of(first, second), available);

    assertEquals(ImmutableList.of(
        ImmutableList.<AppId>builder().addAll(first).add(forced.get(0)).build(),
        ImmutableList.<AppId>builder().addAll(second).add(forced.get(1), forced.get(2)).build()), layout);
  }

  @Test
  void revokedAppsAreRemovedAndAllRevokedLeavesEmptyPages() {
    final ImmutableList<AppId> kept = appIds("kept", 2);
    final AppId revoked = new AppId("revoked");

    // Ids missing from the available apps are removed, and a page that ends up empty keeps its
    // place.
    assertEquals(ImmutableList.of(kept, ImmutableList.of()), _service.createHomeScreenConfiguration(
        ImmutableList.of(ImmutableList.of(kept.get(0), revoked, kept.get(1)), ImmutableList.of(revoked)),
        apps(kept, InitialVisibility.VISIBLE)));
    // A page emptied by removal does not trigger the default layout, unlike a page saved empty, so
    // the result is one empty page rather than ten.
    assertEquals(ImmutableList.of(ImmutableList.of()), _service.createHomeScreenConfiguration(
        ImmutableList.of(ImmutableList.of(revoked)), apps(kept, InitialVisibility.VISIBLE)));
  }
}
