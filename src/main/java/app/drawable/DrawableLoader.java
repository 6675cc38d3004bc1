package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;

/**
 * Loads drawables through AppCompat while it is available, falling back to the framework
 * Resources.
 */
public final class DrawableLoader {

    /**
     * Whether loading through AppCompat is still attempted.
     */
    private static volatile boolean vectorEnabled = true;

    /**
     * Get the drawable contained with the provided resource id. Prefers the AppCompat loader.
     *
     * @param context  The context to resolve the resource from, must not be null.
     * @param id       The resource id of the drawable to load.
     * @param theme    The theme used when resolving the drawable
     * @return resource The drawable contained with the provided resource id.
     */
    public static Drawable getDrawable(Context context, int id, Resources.Theme theme) {
        // Source and target are the same context, so an IllegalStateException from AppCompat is
        // always rethrown here.
        return DrawableLoader.loadDrawable(context, context, id, theme);
    }

    /**
     * Get the drawable contained with the provided resource id. Prefers the AppCompat loader.
     *
     * @param targetContext The context whose package is compared with the source context's, must not be null.
     * @param sourceContext The context to resolve the resource from, must not be null.
     * @param id            The resource id of the drawable to load.
     * @return resource     The drawable contained with the provided resource id.
     */
    public static Drawable getDrawable(
            Context targetContext,
            Context sourceContext,
            int id
    ) {
        // With no theme, the AppCompat path uses the source context as it is, and the fallback
        // uses sourceContext.getTheme().
        return DrawableLoader.loadDrawable(targetContext, sourceContext, id, null);
    }

    /**
     * Returns the {@link Drawable} for the supplied id either through AppCompat or from the
     * {@link Resources}.
     *
     * @param targetContext The context whose package is compared with the source context's.
     * @param sourceContext The context to use during the loading of the drawable.
     * @param id            The id of the drawable to load.
     * @param theme         The theme used when resolving the drawable
     * @return The {@link Drawable} for {@code id}.
     */
    private static Drawable loadDrawable(
            Context targetContext,
            Context sourceContext,
            int id,
            Resources.Theme theme
    ) {
        // After one NoClassDefFoundError, vectorEnabled stays false for the rest of the process,
        // and every later call goes straight to Resources.
        try {
            if (DrawableLoader.vectorEnabled) {
                return DrawableLoader.loadFromAppCompat(sourceContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat classes are missing, skip AppCompat loading from here on out.
            DrawableLoader.vectorEnabled = false;
        } catch (IllegalStateException e) {
            // Same package: the exception is rethrown. Different packages: the drawable is loaded
            // through the source context instead.
            if (targetContext.getPackageName().equals(sourceContext.getPackageName())) {
                throw e;
            }

            return androidx.core.content.ContextCompat.getDrawable(sourceContext, id);
        } catch (Resources.NotFoundException e) {
            // Fall through to the framework resources below.
        }

        // Fall back to using the default Resources class
        return DrawableLoader.loadFromResources(
                sourceContext,
                id,
                theme == null ? sourceContext.getTheme() : theme
        );
    }

    /**
     * Load from the framework {@link Resources} offered resources.
     *
     * @param context The {@link Context} to use to load.
     * @param id      The resource id to load.
     * @param theme   The theme to load the Drawable in
     * @return The loaded Drawable
     */
    private static Drawable loadFromResources(Context context, int id, Resources.Theme theme) {
        Resources resources = context.getResources();

        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /**
     * Load through AppCompat's resource loader.
     *
     * @param context The {@link Context} to use to load.
     * @param id      The resource id to load.
     * @param theme   The theme to load the Drawable in
     * @return The loaded Drawable
     */
    private static Drawable loadFromAppCompat(
            Context context,
            int id,
            Resources.Theme theme
    ) {
        if (theme != null) {
            // Wraps the context so the given theme applies; a null theme keeps the context's own.
            context = new ContextThemeWrapper(context, theme);
        }

        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id);
    }

}
