/*
 * Checks that MyTemplate's two sets of accessors share JSON keys. A template filled through one
 * set of setters and written by toJson is read by Gson through the other set of getters. A
 * hand-written snake_case JSON is read through the first set of getters. The object read from that
 * JSON is then written to a Parcel and rebuilt, and both objects' toJson output must match,
 * including the nested item_json array.
 */
package com.lanrator.lib.constant.bean.template

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen writes logo.json with its names; the editor reads and writes it with its own. */
@RunWith(RobolectricTestRunner::class)
class MyTemplateTest {

    @Test
    fun theHomeScreensNamesAndTheEditorsReadTheSameKeys() {
        val home = MyTemplate()
        home.setTemplateId(-1)
        home.setTitle("Sale")
        home.setFolderName("Template_1")
        home.setThumbnail("th_1.png")
        home.setCreatedAt(1L)
        home.setUpdatedAt(2L)
        home.setTemplateType(13)
        home.setBackgroundFolder("Template_1")
        home.setBackground("B_1.jpg")
        home.setCanvasWidth(1080f)
        home.setCanvasHeight(1350f)
        home.setOriginalWidth(1080f)
        home.setOriginalHeight(1350f)
        home.setItemId(42L)

        val editor = Gson().fromJson(home.toJson(), MyTemplate::class.java)
        // templateId reads 42, the value set last through setItemId, not the -1 set through
        // setTemplateId before it.
        assertEquals(42, editor.templateId)
        assertEquals("Sale", editor.projectName)
        assertEquals("th_1.png", editor.thumb)
        assertEquals(1L, editor.dataCreated)
        assertEquals(2L, editor.dataModified)
        assertEquals(13, editor.backgroundType)
        assertEquals("Template_1", editor.backgroundParent)
        assertEquals("B_1.jpg", editor.backgroundImage)
        // Canvas width comes back as previewWidth and canvas height as templateHeight.
        assertEquals(1080f, editor.previewWidth)
        assertEquals(1350f, editor.templateHeight)

        // The editor's own hand-written logo.json, read back by the home screen.
        val saved = Gson().fromJson(
            """{"template_id":7,"project_name":"Sale","thumb":"th_2.png","folder_name":"Template_1",
              "preview_width":540,"preview_height":675,"original_width":1080,"original_height":1350,
              "blur":12,"x_progress":3,"item_json":[{"type":7,"text":"Hi"}]}""",
            MyTemplate::class.java
        )
        assertEquals("Sale", saved.getTitle())
        assertEquals("th_2.png", saved.getThumbnail())
        assertEquals(540, saved.getCanvasWidth().toInt())
        // The JSON has no key for the primary flag, so its getter returns null.
        assertEquals(null, saved.getPrimaryFlag())
        // "x_progress" is read as xProcess.
        assertEquals(3, saved.xProcess)

        val parcel = Parcel.obtain()
        saved.writeToParcel(parcel, 0)
        // The parcel is rewound so that reading starts at the first value written.
        parcel.setDataPosition(0)
        val copy = MyTemplate.CREATOR.createFromParcel(parcel)
        assertEquals(saved.toJson(), copy.toJson())
        // Each template item is a JSON object; the copy keeps its "text" field.
        assertEquals("Hi", copy.templateItems[0].get("text").asString)
    }
}
