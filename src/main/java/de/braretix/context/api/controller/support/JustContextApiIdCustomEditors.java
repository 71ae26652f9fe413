/*
 * Teaches Spring's data binding how to read GlobalId, ThemeId and TenantId from request text for
 * controllers in de.braretix.context.api.controller. The @InitBinder method registers one property
 * editor per type on each request's WebDataBinder, and each editor turns text into its ID through
 * that ID type's parser. Conversion failures are thrown during argument binding, so they reach the
 * exception advice instead of the controller method.
 */
package de.braretix.context.api.controller.support;

import de.braretix.onx.common.server.model.IdType;
import de.braretix.onx.container.shared.model.GlobalId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.shared.model.ThemeId;

import java.beans.PropertyEditorSupport;

import javax.annotation.Nonnull;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

@ControllerAdvice(
                basePackages = {"de.braretix.context.api.controller"})
public class JustContextApiIdCustomEditors {

    @InitBinder
    public void initBinder(@Nonnull
    final WebDataBinder dataBinder)
    {

        // New anonymous editors are created on every call because PropertyEditorSupport keeps the
        // converted value as state, so one instance must not be shared between binders of
        // concurrent requests.
        dataBinder.registerCustomEditor(GlobalId.class,
                                        new PropertyEditorSupport() {
                                            @Override
                                            public void setAsText(
                                                                  final String text)
                                                    throws IllegalArgumentException
                                            {

                                                setValue(GlobalId.parse(text));
                                            }
                                        });
        dataBinder.registerCustomEditor(ThemeId.class,
                                        new PropertyEditorSupport() {
                                            @Override
                                            public void setAsText(final String text) {

                                                // The text must begin with THEME_ID's name followed
                                                // by its delimiter; text of any other shape is
                                                // rejected before its numeric part is parsed.
                                                if (!text
                                                                .startsWith(IdType.THEME_ID
                                                                                .getName()
                                                                                + IdType.THEME_ID
                                                                                                .getDelimiter()))
                                                {
                                                    throw new IllegalArgumentException("Expected a theme ID, but instead got " +
                                                                    text);
                                                }
                                                final Long id = GlobalId.parseId(text);

                                                // When parseId yields null, no value is set, so the
                                                // editor keeps the value it already had, which is
                                                // null for a new editor.
                                                if (id != null) {
                                                    setValue(new ThemeId(id));
                                                }
                                            }
                                        });
        dataBinder.registerCustomEditor(TenantId.class,
                                        new PropertyEditorSupport() {
                                            @Override
                                            public void setAsText(final String text) {

                                                // The parse result is unwrapped with get() without a
                                                // check here, so text that parse cannot resolve ends
                                                // in whatever get() throws.
                                                setValue(TenantId.parse(text)
                                                                .get());
                                            }
                                        });
    }
}
