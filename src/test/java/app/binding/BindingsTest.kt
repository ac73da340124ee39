/*
 * Checks under Robolectric that the generated view bindings inflate, attach and bind. Every listed
 * binding must inflate with no parent set, and TabItemBinding inflated with attach true must join
 * the parent. The second test binds the bottom-sheet panels out of activity_main and the loading
 * view out of six host layouts. The third checks the error text when a required view is absent.
 */
package app.binding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * Material Components views check for a MaterialComponents theme when inflated, so the
     * application context is wrapped with one.
     */
    private val context: Context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
    )
    private val inflater = LayoutInflater.from(context)
    /**
     * The parent only supplies layout params for inflation with attach false, so it stays empty
     * until the final attach.
     */
    private val parent = FrameLayout(context)

    @Test
    fun everyInflatableBindingInflatesItsLayout() {
        // Each lambda takes the inflater, so all bindings share one call shape. PopMenuBinding is
        // called with the inflater alone, so its root also gets no parent.
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            { ActivityBackgroundBinding.inflate(it, parent, false) },
            { ActivityGraphicsBinding.inflate(it, parent, false) },
            { ActivityLayoutSizeBinding.inflate(it, parent, false) },
            { ActivityPreviewBinding.inflate(it, parent, false) },
            { ActivitySettingsBinding.inflate(it, parent, false) },
            { ActivityShapeBinding.inflate(it, parent, false) },
            { ActivityTemplateBinding.inflate(it, parent, false) },
            { ActivityUnsplashBinding.inflate(it, parent, false) },
            { AddTemplateSheetBinding.inflate(it, parent, false) },
            { BackgroundPackageChildBinding.inflate(it, parent, false) },
            { BackgroundPhotoBinding.inflate(it, parent, false) },
            { BottomTabChildBinding.inflate(it, parent, false) },
            { ChildGalleryBinding.inflate(it, parent, false) },
            { ColorChildBinding.inflate(it, parent, false) },
            { ColorPalletItemBinding.inflate(it, parent, false) },
            { EffectChipBinding.inflate(it, parent, false) },
            { FilterItemBinding.inflate(it, parent, false) },
            { FontChildBinding.inflate(it, parent, false) },
            { FontManagerBinding.inflate(it, parent, false) },
            { FontManagerChildBinding.inflate(it, parent, false) },
            { FontManagerSubChildBinding.inflate(it, parent, false) },
            { FontSubChildBinding.inflate(it, parent, false) },
            { GraphicsOverlayChildBinding.inflate(it, parent, false) },
            { GraphicsPackageCardBinding.inflate(it, parent, false) },
            { LayerChildBinding.inflate(it, parent, false) },
            { LayoutSizeBoxBinding.inflate(it, parent, false) },
            { NoFavoriteItemsBinding.inflate(it, parent, false) },
            { PopMenuBinding.inflate(it) },
            { SettingItemBinding.inflate(it, parent, false) },
            { SingleChildCardBinding.inflate(it, parent, false) },
            { SingleChildTitleBinding.inflate(it, parent, false) },
            { SizeChildBinding.inflate(it, parent, false) },
            { TabItemBinding.inflate(it, parent, false) },
            { TemplateSingleChildFooterBinding.inflate(it, parent, false) },
            { UnsplashPhotoChildBinding.inflate(it, parent, false) },
            { UnsplashPhotoChildLoadingFooterBinding.inflate(it, parent, false) },
            { UnsplashPhotoChildNoResultBinding.inflate(it, parent, false) },
            { com.yalantis.ucrop.databinding.LayoutSizeChildBinding.inflate(it, parent, false) },
        )
        for (inflate in bindings) {
            // A null parent shows that attachToRoot false was honoured; any inflation failure
            // throws and fails the test before this check.
            assertTrue(inflate(inflater).root.parent == null)
        }
        // Attaching adds the bound root to the parent.
        val attached = TabItemBinding.inflate(inflater, parent, true)
        assertSame(parent, attached.root.parent)
    }

    @Test
    fun panelsBindFromTheirHostsRoots() {
        // activity_main also holds panels whose views later issues bring (the canvas, the colour
        // picker, ...): a plain frame stands in for any view class not in the build.
        val mainInflater = inflater.cloneInContext(context)
        // The factory is set on a clone, so the shared inflater used for the other hosts keeps its
        // normal view creation.
        mainInflater.factory2 = object : LayoutInflater.Factory2 {
            // Returning null hands a name back to the inflater's own creation. Only dotted names
            // whose class cannot be loaded become frames, and these carry the same attributes, so
            // their ids still bind.
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                if (name.contains('.') && runCatching { Class.forName(name) }.isFailure) FrameLayout(context, attrs) else null

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet) = null
        }
        val main = ActivityMainBinding.inflate(mainInflater).root
        // Each binding binds against the whole activity root and finds its panel by id among its
        // descendants.
        val sheets: List<ViewGroup> = listOf(
            LayerBinding.bind(main).layoutLayerItem,
            ColorListBinding.bind(main).layoutColorList,
            ColorPalletBinding.bind(main).layoutColorPallet,
            BlurSeekbarBinding.bind(main).layoutBlurSeekbar,
            BlurBackgroundBinding.bind(main).layoutBlurBackground,
            FilterListBinding.bind(main).layoutFilter,
            SeekbarCurveBinding.bind(main).layoutSeekbarCurve,
            LetterSpacingBinding.bind(main).linearSeekbarLetterSpacing,
            RotateBinding.bind(main).layoutViewRotate,
            TextPropertyBinding.bind(main).linearTextProperty,
            ImageOverlayBinding.bind(main).layoutImageOverlay,
            ShapeBorderBinding.bind(main).layoutShapeBorder,
            EraseToolBinding.bind(main).layoutErase,
            MoveControlBinding.bind(main).layoutMove,
            FontStoreBinding.bind(main).layoutFont,
            BackgroundEffectBinding.bind(main).layoutBackgroundEffect,
            StickerEffectBinding.bind(main).layoutStickerEffect,
        )
        for (sheet in sheets) {
            // BottomSheetBehavior.from throws unless the view's layout params carry a
            // BottomSheetBehavior. Setting the state therefore also checks that each panel, a
            // direct child of the main root, is a bottom sheet.
            assertSame(main, sheet.parent)
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_HIDDEN
        }
        val hosts = listOf(
            main,
            ActivityUnsplashBinding.inflate(inflater).root,
            ActivityBackgroundBinding.inflate(inflater).root,
            ActivityTemplateBinding.inflate(inflater).root,
            FontManagerBinding.inflate(inflater).root,
            ActivityGraphicsBinding.inflate(inflater).root,
        )
        for (host in hosts) {
            // The loading view must start hidden in every host, including the main layout with its
            // substituted frames.
            assertEquals(View.GONE, DownloadLoadingBinding.bind(host).loading.visibility)
        }
    }

    @Test
    fun aMissingViewIsNamedInTheError() {
        // A bare frame has none of the panel's views, so bind fails at the first required id it
        // looks up. The expected message gives that id as a full resource name with its package
        // and type.
        val error = runCatching { LayerBinding.bind(FrameLayout(context)) }.exceptionOrNull()
        assertTrue(error is NullPointerException)
        assertEquals("Missing required view with ID: com.paulomidia:id/app_bar_layer", error!!.message)
    }
}
