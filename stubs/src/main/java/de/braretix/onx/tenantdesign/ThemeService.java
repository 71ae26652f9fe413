// Stand-in for the platform's tenant theme service: seeded themes of tenant-1 and tenant-2, a black default for others.
package de.braretix.onx.tenantdesign;

import com.google.common.collect.ImmutableMap;

import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.tenantdesign.model.Theme;

import javax.annotation.Nullable;

import org.springframework.stereotype.Service;

@Service("tenantDesignThemeService")
public class ThemeService {

  private static final Theme DEFAULT_THEME = new Theme("#000000", ImmutableMap.of());

  private final ImmutableMap<TenantId, Theme> _themes = ImmutableMap.of(
      new TenantId(1), new Theme("#e2001a", ImmutableMap.of(CoreApp.TASKS, "#00aa00", CoreApp.CALENDAR, "#0000aa")),
      new TenantId(2), new Theme("#333333", ImmutableMap.of()));

  public Theme getTheme(@Nullable final TenantId tenantId) {
    return _themes.getOrDefault(tenantId, DEFAULT_THEME);
  }
}
