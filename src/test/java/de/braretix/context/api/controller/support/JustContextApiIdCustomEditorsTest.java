/*
 * Registers the controller's id editors on a bare WebDataBinder and converts text straight to id
 * types, with no web request. The tests pin each editor's prefix and number rules and the
 * exception each one throws.
 */
package de.braretix.context.api.controller.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.shared.model.ThemeId;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.TypeMismatchException;
import org.springframework.web.bind.WebDataBinder;

class JustContextApiIdCustomEditorsTest {

  /**
   * A null target is enough, since only convertIfNecessary is used.
   */
  private final WebDataBinder _binder = new WebDataBinder(null);

  JustContextApiIdCustomEditorsTest() {
    new JustContextApiIdCustomEditors().initBinder(_binder);
  }

  @Test
  void themeIdNeedsThePrefixAndANumber() {
    assertEquals(new ThemeId(7L), _binder.convertIfNecessary("theme-7", ThemeId.class));
    // The right prefix with a non-numeric rest yields null rather than an error.
    assertNull(_binder.convertIfNecessary("theme-x", ThemeId.class));
    // A wrong prefix gives a TypeMismatchException, whose message the theme endpoint returns to
    // the caller.
    final TypeMismatchException refused = assertThrows(TypeMismatchException.class,
        () -> _binder.convertIfNecessary("tenant-1", ThemeId.class));
    assertTrue(refused.getMessage().contains("Expected a theme ID, but instead got tenant-1"));
  }

  @Test
  void tenantIdRefusesOtherText() {
    assertEquals(new TenantId(2), _binder.convertIfNecessary("tenant-2", TenantId.class));
    // Unlike the theme case, bad tenant text throws NoSuchElementException without wrapping.
    assertThrows(NoSuchElementException.class, () -> _binder.convertIfNecessary("nonsense", TenantId.class));
  }

  @Test
  void globalIdEditorBindsItsSubtypes() {
    assertEquals(new EntityId(5), _binder.convertIfNecessary("entity-5", EntityId.class));
    // A non-numeric rest throws TypeMismatchException here, not null as for ThemeId.
    assertThrows(TypeMismatchException.class, () -> _binder.convertIfNecessary("entity-x", EntityId.class));
  }
}
