/*
 * Maps exceptions from controllers under de.braretix.context to HTTP responses whose body is a
 * JustContextError. Each handler logs the exception and passes it, with a status, to
 * createJustContextError, which builds the body from the exception's class and message. Permission
 * and login failures are logged at debug; unreadable messages, invalid IDs and anything else are
 * logged at error.
 */
package de.braretix.context.api.controller.support;

import com.ellebex.toro.common.shared.model.InvalidIdServiceException;
import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.ellebex.toro.common.shared.model.PermissionDeniedException;

import de.braretix.context.api.model.JustContextError;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * This advice covers all of de.braretix.context. Spring picks the handler whose exception type
 * is closest, so handleThrowable only gets what no other handler matches.
 */
@ControllerAdvice(
                basePackages = {"de.braretix.context"})
@ParametersAreNonnullByDefault
public class JustContextExceptionHandlingControllerAdvice {

    private static final Logger LOG = LoggerFactory.getLogger(JustContextExceptionHandlingControllerAdvice.class);

    @ExceptionHandler(PermissionDeniedException.class)
    @Nonnull
    public ResponseEntity<JustContextError> handlePermissionDeniedException(PermissionDeniedException e) {
        LOG.debug("permission denied", e);
        return createJustContextError(e, HttpStatus.FORBIDDEN);
    }

    @ExceptionHandler(NotLoggedInException.class)
    @Nonnull
    public ResponseEntity<JustContextError> handleNotLoggedInException(NotLoggedInException e) {
        LOG.debug("unauthorized", e);
        return createJustContextError(e, HttpStatus.UNAUTHORIZED);
    }

    // Spring raises this when a request body cannot be read or converted, for example malformed
    // JSON, and it is answered with 400.
    @ExceptionHandler(HttpMessageNotReadableException.class)
    @Nonnull
    public ResponseEntity<JustContextError> handleHttpMessageNotReadableException(HttpMessageNotReadableException e) {
        LOG.error("invalid http message", e);
        return createJustContextError(e, HttpStatus.BAD_REQUEST);
    }

    @ExceptionHandler(InvalidIdServiceException.class)
    @Nonnull
    public ResponseEntity<JustContextError> handleInvalidIdServiceException(InvalidIdServiceException e) {
        // This is the exception that InvalidIdServiceException.check raises in ThemeController, so
        // a theme lookup that fails that check ends here as a 404.
        LOG.error("invalid ID", e);
        return createJustContextError(e, HttpStatus.NOT_FOUND);
    }

    @ExceptionHandler(Throwable.class)
    @Nonnull
    public ResponseEntity<JustContextError> handleThrowable(Throwable t) {
        LOG.error("some unexpected error happened: ", t);
        return createJustContextError(t, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @Nonnull
    private ResponseEntity<JustContextError> createJustContextError(Throwable t, HttpStatus status) {
        // The body text is the simple class name, a colon and a space, then the message. For
        // example, a PermissionDeniedException with message "no access" gives
        // "PermissionDeniedException: no access", and a null message appears as the text null.
        return new ResponseEntity<>(new JustContextError(t.getClass().getSimpleName() + ": " + t.getMessage()), status);
    }

}
