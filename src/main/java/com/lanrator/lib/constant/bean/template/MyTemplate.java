/*
 * Holds one design's settings and canvas items in a form that moves both as Gson JSON, through the
 * SerializedName keys, and as an Android Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so a new field must go in at the same position in both. The
 * item list crosses a Parcel as one JSON string that Gson rebuilds on the other side. Many fields
 * have two or three accessor names that share that one field, so setting through one name changes
 * what every alias returns.
 */
package com.lanrator.lib.constant.bean.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A design as stored in its folder's logo.json. The editor writes the same keys by hand
 * (MainActivity SaveTask), so the home screen's names (title, thumbnail, background, ...) and the
 * editor's names (projectName, thumb, backgroundImage, ...) read and write one set of fields.
 */
public class MyTemplate implements Parcelable {

    /** The design's row id in TemplateItem; the home screen sets it as the item id. */
    @SerializedName("template_id")
    private int templateId;
    /**
     * Has only a getter, so its value comes from parsed JSON, a Parcel or the int default of 0.
     */
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("project_name")
    private String projectName;
    /**
     * Set through setCreatedAt; with data_modified it is one of the two long fields and must use
     * readLong and writeLong in the Parcel.
     */
    @SerializedName("data_created")
    private long dataCreated;
    @SerializedName("data_modified")
    private long dataModified;
    /** 3 for a colour background, 13 for an image background. */
    @SerializedName("background_type")
    private int backgroundType;
    @SerializedName("background_parent")
    private String backgroundParent;
    @SerializedName("background_image")
    private String backgroundImage;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("angle")
    private float angle;
    @SerializedName("folder_name")
    private String folderName;
    /** The canvas size the items were laid out at. */
    @SerializedName("preview_width")
    private float previewWidth;
    @SerializedName("preview_height")
    private float previewHeight;
    /** The design's own size. */
    @SerializedName("original_width")
    private float originalWidth;
    @SerializedName("original_height")
    private float originalHeight;
    /**
     * Boxed so that it can be null; the Parcel code uses writeValue and readValue for it, which
     * carry a type tag and so keep null.
     */
    @SerializedName("image_width")
    private Float imageWidth;
    @SerializedName("image_height")
    private Float imageHeight;
    @SerializedName("filter_position")
    private int filterPosition;
    // the centred background adjustments are bar positions, 50 neutral (a new design has none)
    @SerializedName("brightness")
    private int brightness = 50;
    @SerializedName("contrast")
    private int contrast = 50;
    @SerializedName("saturation")
    private int saturation = 50;
    @SerializedName("exposure")
    private int exposure = 50;
    @SerializedName("temperature")
    private int temperature = 50;
    @SerializedName("colorize")
    private int colorize;
    @SerializedName("colorize_progress")
    private int colorizeProgress;
    @SerializedName("colorize_intensity")
    private int colorizeIntensity;
    @SerializedName("x_progress")
    private int xProcess = 50;
    @SerializedName("blur")
    private int blur;
    @SerializedName("hue")
    private int hue = 50;
    @SerializedName("dpi")
    private int dpi;
    /**
     * Boxed like imageWidth so that an absent flag stays null through both JSON and Parcel.
     */
    @SerializedName("primary_flag")
    private Integer primaryFlag;
    @SerializedName("secondary_flag")
    private Integer secondaryFlag;
    /** The canvas items, each one JSON object as the editor wrote it. */
    @SerializedName("item_json")
    private ArrayList<JsonObject> templateItems;

    /**
     * With a no-argument constructor present, Gson builds objects through it, so keys missing from
     * parsed JSON keep the field initialisers, such as 50 for brightness and hue.
     */
    public MyTemplate() {
    }

    /**
     * Used only by CREATOR; each read consumes the next value that writeToParcel wrote, so
     * reordering either side shifts every later field.
     */
    protected MyTemplate(Parcel in) {
        templateId = in.readInt();
        categoryId = in.readInt();
        projectName = in.readString();
        dataCreated = in.readLong();
        dataModified = in.readLong();
        backgroundType = in.readInt();
        backgroundParent = in.readString();
        backgroundImage = in.readString();
        thumb = in.readString();
        angle = in.readFloat();
        folderName = in.readString();
        previewWidth = in.readFloat();
        previewHeight = in.readFloat();
        originalWidth = in.readFloat();
        originalHeight = in.readFloat();
        // readValue returns the boxed Float or null as writeValue stored it, so the cast keeps a
        // missing image size as null.
        imageWidth = (Float) in.readValue(Float.class.getClassLoader());
        imageHeight = (Float) in.readValue(Float.class.getClassLoader());
        filterPosition = in.readInt();
        brightness = in.readInt();
        contrast = in.readInt();
        saturation = in.readInt();
        exposure = in.readInt();
        temperature = in.readInt();
        colorize = in.readInt();
        colorizeProgress = in.readInt();
        colorizeIntensity = in.readInt();
        xProcess = in.readInt();
        blur = in.readInt();
        hue = in.readInt();
        dpi = in.readInt();
        primaryFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        secondaryFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        // A null string means there was no item list, and it is kept as null rather than turned
        // into an empty list.
        String items = in.readString();
        // The TypeToken carries the ArrayList<JsonObject> element type that erasure removes, so
        // Gson builds JsonObject elements.
        templateItems = items == null ? null
                : new Gson().fromJson(items, new TypeToken<ArrayList<JsonObject>>() {}.getType());
    }

    /**
     * Writes 32 values whose order and types must match the Parcel constructor one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateId);
        dest.writeInt(categoryId);
        dest.writeString(projectName);
        dest.writeLong(dataCreated);
        dest.writeLong(dataModified);
        dest.writeInt(backgroundType);
        dest.writeString(backgroundParent);
        dest.writeString(backgroundImage);
        dest.writeString(thumb);
        dest.writeFloat(angle);
        dest.writeString(folderName);
        dest.writeFloat(previewWidth);
        dest.writeFloat(previewHeight);
        dest.writeFloat(originalWidth);
        dest.writeFloat(originalHeight);
        dest.writeValue(imageWidth);
        dest.writeValue(imageHeight);
        dest.writeInt(filterPosition);
        dest.writeInt(brightness);
        dest.writeInt(contrast);
        dest.writeInt(saturation);
        dest.writeInt(exposure);
        dest.writeInt(temperature);
        dest.writeInt(colorize);
        dest.writeInt(colorizeProgress);
        dest.writeInt(colorizeIntensity);
        dest.writeInt(xProcess);
        dest.writeInt(blur);
        dest.writeInt(hue);
        dest.writeInt(dpi);
        dest.writeValue(primaryFlag);
        dest.writeValue(secondaryFlag);
        // The list is sent as Gson text, so the receiver gets newly parsed JsonObjects and not the
        // same instances.
        dest.writeString(templateItems == null ? null : new Gson().toJson(templateItems));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this factory by the exact field name CREATOR when it unparcels a MyTemplate.
     */
    public static final Creator<MyTemplate> CREATOR = new Creator<MyTemplate>() {
        @Override
        public MyTemplate createFromParcel(Parcel in) {
            return new MyTemplate(in);
        }

        @Override
        public MyTemplate[] newArray(int size) {
            return new MyTemplate[size];
        }
    };

    /**
     * Output uses the SerializedName keys. Gson by default skips static fields such as CREATOR and
     * omits fields that are null, so an unset imageWidth or primaryFlag leaves no key.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public int getTemplateId() { return templateId; }
    public void setTemplateId(int templateId) { this.templateId = templateId; }
    /**
     * Narrows the long id to int, so ids beyond the int range wrap; for example 2147483648 becomes
     * -2147483648.
     */
    public void setItemId(long itemId) { this.templateId = (int) itemId; }

    public int getCategoryId() { return categoryId; }

    public String getProjectName() { return projectName; }
    /**
     * Same field as getProjectName; setTitle is that field's only setter.
     */
    public String getTitle() { return projectName; }
    public void setTitle(String title) { this.projectName = title; }

    public long getDataCreated() { return dataCreated; }
    /**
     * Writes dataCreated, which is read back by getDataCreated.
     */
    public void setCreatedAt(long createdAt) { this.dataCreated = createdAt; }
    public long getDataModified() { return dataModified; }
    public void setDataModified(long dataModified) { this.dataModified = dataModified; }
    /**
     * Same field as setDataModified.
     */
    public void setUpdatedAt(long updatedAt) { this.dataModified = updatedAt; }

    public int getBackgroundType() { return backgroundType; }
    public void setBackgroundType(int backgroundType) { this.backgroundType = backgroundType; }
    /**
     * Writes backgroundType, so a template type set here is read back by getBackgroundType.
     */
    public void setTemplateType(int templateType) { this.backgroundType = templateType; }

    public String getBackgroundParent() { return backgroundParent; }
    public void setBackgroundParent(String backgroundParent) { this.backgroundParent = backgroundParent; }
    /**
     * Same field as setBackgroundParent.
     */
    public void setBackgroundFolder(String backgroundFolder) { this.backgroundParent = backgroundFolder; }

    public String getBackgroundImage() { return backgroundImage; }
    public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }
    /**
     * getBackground and setBackground are aliases of backgroundImage.
     */
    public String getBackground() { return backgroundImage; }
    public void setBackground(String background) { this.backgroundImage = background; }

    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    /**
     * getThumbnail and setThumbnail are aliases of thumb.
     */
    public String getThumbnail() { return thumb; }
    public void setThumbnail(String thumbnail) { this.thumb = thumbnail; }

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    /** The item's zipUrl is its folder name. */
    public void setZipUrl(String zipUrl) { this.folderName = zipUrl; }

    public float getPreviewWidth() { return previewWidth; }
    public float getPreviewHeight() { return previewHeight; }
    /**
     * Preview, canvas and display sizes are one pair of fields: setCanvasWidth(1080) makes
     * getPreviewWidth and getDisplayWidth return 1080 as well.
     */
    public float getCanvasWidth() { return previewWidth; }
    public void setCanvasWidth(float canvasWidth) { this.previewWidth = canvasWidth; }
    public float getCanvasHeight() { return previewHeight; }
    public void setCanvasHeight(float canvasHeight) { this.previewHeight = canvasHeight; }
    public float getDisplayWidth() { return previewWidth; }
    public float getDisplayHeight() { return previewHeight; }

    public float getOriginalWidth() { return originalWidth; }
    public void setOriginalWidth(float originalWidth) { this.originalWidth = originalWidth; }
    public float getOriginalHeight() { return originalHeight; }
    public void setOriginalHeight(float originalHeight) { this.originalHeight = originalHeight; }
    /**
     * Template size reads the originalWidth and originalHeight fields.
     */
    public float getTemplateWidth() { return originalWidth; }
    public float getTemplateHeight() { return originalHeight; }

    /**
     * May return null when no image size was stored, so callers that unbox it need a null check.
     */
    public Float getImageWidth() { return imageWidth; }
    public void setImageWidth(Float imageWidth) { this.imageWidth = imageWidth; }
    public Float getImageHeight() { return imageHeight; }
    public void setImageHeight(Float imageHeight) { this.imageHeight = imageHeight; }

    /**
     * The adjustment values have no setters; a new instance returns 50 for brightness, contrast,
     * saturation, exposure, temperature, xProcess and hue, and 0 for the rest.
     */
    public int getFilterPosition() { return filterPosition; }
    public int getBrightness() { return brightness; }
    public int getContrast() { return contrast; }
    public int getSaturation() { return saturation; }
    public int getExposure() { return exposure; }
    public int getTemperature() { return temperature; }
    public int getColorize() { return colorize; }
    public int getColorizeProgress() { return colorizeProgress; }
    public int getColorizeIntensity() { return colorizeIntensity; }
    public int getXProcess() { return xProcess; }
    public int getBlur() { return blur; }
    public int getHue() { return hue; }

    public int getDpi() { return dpi; }
    /**
     * dpi defaults to 0 when the key is absent.
     */
    public void setDpi(int dpi) { this.dpi = dpi; }

    public Integer getPrimaryFlag() { return primaryFlag; }
    public void setPrimaryFlag(Integer primaryFlag) { this.primaryFlag = primaryFlag; }
    public Integer getSecondaryFlag() { return secondaryFlag; }
    public void setSecondaryFlag(Integer secondaryFlag) { this.secondaryFlag = secondaryFlag; }

    /**
     * Returns the field itself, so changes to the list show up in later toJson and writeToParcel
     * output; it is null when item_json was absent.
     */
    public ArrayList<JsonObject> getTemplateItems() { return templateItems; }
}
