/*
 * Keeps undo and redo stacks of EditAction records and replays them through an EditListener.
 * recordAction pushes each new edit onto the undo list and discards any redo entries. undo moves
 * the newest undo entry to the redo list and hands it to revertAction, which calls the listener
 * with the action's old values; redo moves it back and hands it to applyAction, which uses the new
 * values. The two boolean flags are kept in step with the lists, and the same action object moves
 * between the lists.
 */
package editor.history;

import java.util.ArrayList;

public class EditHistory {
    private EditListener editListener;
    /**
     * Set when an action is recorded or redone, cleared when undo empties the undo list.
     */
    private boolean undoAvailable = false;
    /**
     * Set by undo, cleared by recordAction and when redo empties the redo list.
     */
    private boolean redoAvailable = false;
    /**
     * Oldest action at index 0, newest at the end; undo takes from the end.
     */
    private ArrayList<EditAction> undoList = new ArrayList<>();
    /**
     * Actions undone since the last recordAction, the most recently undone at the end, so redo
     * replays them in reverse order of undoing.
     */
    private ArrayList<EditAction> redoList = new ArrayList<>();

    public EditHistory(EditListener editListener) {
        this.editListener = editListener;
    }

    // Applies the action's new values (redo)
    private void applyAction(EditAction action) {
        // Each case maps the action type to listener callbacks with the fields of the new state;
        // the add and delete types call the forward callbacks (onTextAdded, onShapeDeleted and so
        // on) with the stored sticker object and its index.
        switch (action.getType()) {
            case TEXT_ROTATED_WITH_SIZE:
                // Scale and value go positionally into the listener's first two float parameters;
                // revertAction passes the old pair in the same positions.
                this.editListener.onTextRotatedWithSize(action.getNewScale(), action.getNewValue(), action.getStickerId());
                return;
            case TEXT_MOVED:
                this.editListener.onTextMoved(action.getStickerId(), action.getNewX(), action.getNewY());
                return;
            case TEXT_ROTATED:
                this.editListener.onTextRotated(action.getNewValue(), action.getStickerId());
                return;
            case TEXT_SIZE:
                this.editListener.onTextSizeChanged(action.getNewValue(), action.getStickerId());
                return;
            case TEXT_FRAME_SIZE:
                this.editListener.onTextFrameSizeChanged(action.getNewFrameSize(), action.getStickerId());
                return;
            case DELETE_TEXT:
                this.editListener.onTextDeleted(action.getTextSticker(), action.getIndex());
                return;
            case DELETE_SHAPE:
                this.editListener.onShapeDeleted(action.getShapeSticker(), action.getIndex());
                return;
            case DELETE_STICKER:
                this.editListener.onStickerDeleted(action.getStickerItem(), action.getIndex());
                return;
            case ADD_TEXT:
                this.editListener.onTextAdded(action.getTextSticker(), action.getIndex());
                return;
            case ADD_SHAPE:
                this.editListener.onShapeAdded(action.getShapeSticker(), action.getIndex());
                return;
            case ADD_STICKER:
                this.editListener.onStickerAdded(action.getStickerItem(), action.getIndex());
                return;
            case TEXT_CHANGED:
                this.editListener.onTextChanged(action.getStickerId(), action.getNewText());
                return;
            case DELETED:
                // Redoing DELETED calls onStickerRemoved, which takes no index; revertAction
                // brings the sticker back through onStickerAdded with the stored index.
                this.editListener.onStickerRemoved(action.getStickerItem());
                return;
            case TEXT_FONT:
                this.editListener.onTextFontChanged(action.getStickerId(), action.getNewFontPath(), action.getNewFontPosition(), action.getNewFontParentPosition(), action.isNewNotDefaultType(), action.getNewDefaultName());
                return;
            case SHAPE_OPACITY:
            case TEXT_OPACITY:
            case STICKER_OPACITY:
                // The three opacity types share one callback, which identifies the target only by
                // sticker id.
                this.editListener.onOpacityChanged(action.getStickerId(), action.getNewOpacity());
                return;
            case SHAPE_BORDER_OPACITY:
                this.editListener.onShapeBorderOpacityChanged(action.getStickerId(), action.getNewOpacity());
                return;
            case TEXT_LETTER_SPACING:
                // Letter and line spacing read the same progress and spacing fields; only the type
                // picks the callback.
                this.editListener.onTextLetterSpacingChanged(action.getStickerId(), action.getNewSpacingProgress(), action.getNewSpacing());
                return;
            case TEXT_LINE_SPACING:
                this.editListener.onTextLineSpacingChanged(action.getStickerId(), action.getNewSpacingProgress(), action.getNewSpacing());
                return;
            case BACKGROUND_IMAGE:
                this.editListener.onBackgroundImageChanged(action.getNewBackgroundType(), action.getNewSingleColor(), action.getNewGradientColor(), action.getNewGradientStartX(), action.getNewGradientEndX());
                return;
            case IMAGE_BLUR:
                this.editListener.onImageBlurChanged(action.getStickerId(), action.getNewBlurValue(), action.getNewBlurIndex());
                return;
            case MOVED:
                this.editListener.onStickerMoved(action.getStickerId(), action.getNewMatrixValues());
                return;
            case COLOR:
                // A whole style snapshot goes through one callback; the arguments are positional
                // and mostly ints, so a swap against onTextStyleChanged's parameter order would
                // still compile.
                this.editListener.onTextStyleChanged(action.getStickerId(), action.getNewStyleFontPath(), action.getNewStyleShadow(), action.getNewColorPosition(), action.getNewStyleColor2Position(), action.getNewStyleCaps(), action.getNewStyleFrameSizeProgress(), action.getNewStyleFontPosition(), action.getNewStyleFontProgress(), action.getNewStyleFontParentPosition(), action.getNewStyleColorIndex(), action.getNewStyleColorMode(), action.getNewStyleColor1Position(), action.getNewStyleShadowMode(), action.getNewStyleSpacing1(), action.getNewStyleSpacing2(), action.getNewStyleOpacity(), action.getNewStyleLineSpacing1(), action.getNewStyleLineSpacing2(), action.getNewStyleLetterSpacing1(), action.getNewStyleLetterSpacing2(), action.getNewStyleCurveProgress());
                return;
            case SHAPE_BORDER_COLOR:
                this.editListener.onShapeBorderColorChanged(action.getStickerId(), action.getNewBorderColor(), action.getNewColorPosition());
                return;
            case SHAPE_BORDER_STYLE:
                // Width is applied before style; revertAction keeps the same order, so both values
                // are restored together.
                this.editListener.onShapeBorderWidthChanged(action.getStickerId(), action.getNewBorderWidth());
                this.editListener.onShapeBorderStyleChanged(action.getStickerId(), action.getNewBorderStyle());
                return;
            case SHAPE_BORDER_WIDTH:
                this.editListener.onShapeBorderWidthChanged(action.getStickerId(), action.getNewBorderWidth());
                return;
            case SHAPE_SIZE_WITH_ANGLE:
                this.editListener.onShapeSizeChanged(action.getStickerId(), action.getNewFrameRect(), action.getNewValue());
                return;
            case SHAPE_FRAME_SIZE:
                this.editListener.onShapeFrameChanged(action.getStickerId(), action.getNewFrameRect());
                return;
            case TEXT_CURVE:
                this.editListener.onTextCurveChanged(action.getStickerId(), action.getNewCurveProgress(), action.getNewCurveAngle());
                return;
            case TEXT_ALIGNMENT:
                this.editListener.onTextAlignmentChanged(action.getStickerId(), action.getNewAlignment());
                return;
            case TEXT_COLOR_PALLET:
                this.editListener.onTextColorChanged(action.getStickerId(), action.getNewColorPallet());
                return;
            case TEXT_COLOR_PALLET_WORD_TO_WORD:
                this.editListener.onTextColorWordChanged(action.getStickerId(), action.isNewWordToWord());
                return;
            case TEXT_CAPS:
                this.editListener.onTextCapsChanged(action.getStickerId(), action.getNewTextAllCase());
                return;
            case IMAGE_OVERLAY:
                this.editListener.onImageOverlayChanged(action.getStickerId(), action.getNewOverlayType(), action.getNewDrawableName());
                return;
            case BACKGROUND_EFFECTS:
                this.editListener.onBackgroundEffectsChanged(action.getNewBrightness(), action.getNewContrast(), action.getNewTemperature(), action.getNewSoft(), action.getNewAmbiance(), action.getNewLuxury(), action.getNewRetrolax(), action.getNewRetrowarm(), action.getNewSolid(), action.getNewGradientProgress(), action.getNewSober(), action.getNewLofi(), action.getNewOrton(), action.getNewInfraRed(), action.getNewEffectBlur(), action.getNewNoisyBlur(), action.getNewVignette());
                return;
            case BACKGROUND_BLUR:
                this.editListener.onBackgroundBlurChanged(action.getNewBackgroundBlur(), action.getNewFocusPointX());
                return;
            case BACKGROUND_FILTER:
                // Redo re-applies only the filter; unlike revertAction it leaves the adjustment
                // values alone.
                this.editListener.onBackgroundFilterChanged(action.getNewFilterType(), action.getNewFilterName());
                return;
            default:
                // Types without a case are ignored, so recording one still takes an undo slot but
                // undo and redo change nothing.
                return;
        }
    }

    // Applies the action's old values (undo)
    private void revertAction(EditAction action) {
        // Mirrors applyAction with the old fields; for add and delete types it calls the inverse
        // callbacks, e.g. DELETE_TEXT calls onTextRestored and ADD_TEXT calls onTextRemoved, both
        // with the stored index.
        switch (action.getType()) {
            case TEXT_ROTATED_WITH_SIZE:
                this.editListener.onTextRotatedWithSize(action.getOldScale(), action.getOldValue(), action.getStickerId());
                return;
            case TEXT_MOVED:
                this.editListener.onTextMoved(action.getStickerId(), action.getOldX(), action.getOldY());
                return;
            case TEXT_ROTATED:
                this.editListener.onTextRotated(action.getOldValue(), action.getStickerId());
                return;
            case TEXT_SIZE:
                this.editListener.onTextSizeChanged(action.getOldValue(), action.getStickerId());
                return;
            case TEXT_FRAME_SIZE:
                this.editListener.onTextFrameSizeChanged(action.getOldFrameSize(), action.getStickerId());
                return;
            case DELETE_TEXT:
                this.editListener.onTextRestored(action.getTextSticker(), action.getIndex());
                return;
            case DELETE_SHAPE:
                this.editListener.onShapeRestored(action.getShapeSticker(), action.getIndex());
                return;
            case DELETE_STICKER:
                this.editListener.onStickerRestored(action.getStickerItem(), action.getIndex());
                return;
            case ADD_TEXT:
                this.editListener.onTextRemoved(action.getTextSticker(), action.getIndex());
                return;
            case ADD_SHAPE:
                this.editListener.onShapeRemoved(action.getShapeSticker(), action.getIndex());
                return;
            case ADD_STICKER:
                // Undoing an added sticker uses onStickerRemoved, which takes the sticker but no
                // index.
                this.editListener.onStickerRemoved(action.getStickerItem());
                return;
            case TEXT_CHANGED:
                this.editListener.onTextChanged(action.getStickerId(), action.getOldText());
                return;
            case DELETED:
                // Undoing DELETED re-adds the stored sticker at its recorded index.
                this.editListener.onStickerAdded(action.getStickerItem(), action.getIndex());
                return;
            case TEXT_FONT:
                this.editListener.onTextFontChanged(action.getStickerId(), action.getOldFontPath(), action.getOldFontPosition(), action.getOldFontParentPosition(), action.isOldNotDefaultType(), action.getOldDefaultName());
                return;
            case SHAPE_OPACITY:
            case TEXT_OPACITY:
            case STICKER_OPACITY:
                this.editListener.onOpacityChanged(action.getStickerId(), action.getOldOpacity());
                return;
            case SHAPE_BORDER_OPACITY:
                this.editListener.onShapeBorderOpacityChanged(action.getStickerId(), action.getOldOpacity());
                return;
            case TEXT_LETTER_SPACING:
                this.editListener.onTextLetterSpacingChanged(action.getStickerId(), action.getOldSpacingProgress(), action.getOldSpacing());
                return;
            case TEXT_LINE_SPACING:
                this.editListener.onTextLineSpacingChanged(action.getStickerId(), action.getOldSpacingProgress(), action.getOldSpacing());
                return;
            case IMAGE_OVERLAY:
                this.editListener.onImageOverlayChanged(action.getStickerId(), action.getOldOverlayType(), action.getOldDrawableName());
                return;
            case BACKGROUND_IMAGE:
                this.editListener.onBackgroundImageChanged(action.getOldBackgroundType(), action.getOldSingleColor(), action.getOldGradientColor(), action.getOldGradientStartX(), action.getOldGradientEndX());
                return;
            case IMAGE_BLUR:
                this.editListener.onImageBlurChanged(action.getStickerId(), action.getOldBlurValue(), action.getOldBlurIndex());
                return;
            case MOVED:
                this.editListener.onStickerMoved(action.getStickerId(), action.getOldMatrixValues());
                return;
            case COLOR:
                this.editListener.onTextStyleChanged(action.getStickerId(), action.getOldStyleFontPath(), action.getOldStyleShadow(), action.getOldColorPosition(), action.getOldStyleColor2Position(), action.getOldStyleCaps(), action.getOldStyleFrameSizeProgress(), action.getOldStyleFontPosition(), action.getOldStyleFontProgress(), action.getOldStyleFontParentPosition(), action.getOldStyleColorIndex(), action.getOldStyleColorMode(), action.getOldStyleColor1Position(), action.getOldStyleShadowMode(), action.getOldStyleSpacing1(), action.getOldStyleSpacing2(), action.getOldStyleOpacity(), action.getOldStyleLineSpacing1(), action.getOldStyleLineSpacing2(), action.getOldStyleLetterSpacing1(), action.getOldStyleLetterSpacing2(), action.getOldStyleCurveProgress());
                return;
            case SHAPE_BORDER_COLOR:
                this.editListener.onShapeBorderColorChanged(action.getStickerId(), action.getOldBorderColor(), action.getOldColorPosition());
                return;
            case SHAPE_BORDER_STYLE:
                this.editListener.onShapeBorderWidthChanged(action.getStickerId(), action.getOldBorderWidth());
                this.editListener.onShapeBorderStyleChanged(action.getStickerId(), action.getOldBorderStyle());
                return;
            case SHAPE_BORDER_WIDTH:
                this.editListener.onShapeBorderWidthChanged(action.getStickerId(), action.getOldBorderWidth());
                return;
            case SHAPE_SIZE_WITH_ANGLE:
                this.editListener.onShapeSizeChanged(action.getStickerId(), action.getOldFrameRect(), action.getOldValue());
                return;
            case SHAPE_FRAME_SIZE:
                this.editListener.onShapeFrameChanged(action.getStickerId(), action.getOldFrameRect());
                return;
            case TEXT_CURVE:
                this.editListener.onTextCurveChanged(action.getStickerId(), action.getOldCurveProgress(), action.getOldCurveAngle());
                return;
            case TEXT_ALIGNMENT:
                this.editListener.onTextAlignmentChanged(action.getStickerId(), action.getOldAlignment());
                return;
            case TEXT_COLOR_PALLET:
                this.editListener.onTextColorChanged(action.getStickerId(), action.getOldColorPallet());
                return;
            case TEXT_COLOR_PALLET_WORD_TO_WORD:
                this.editListener.onTextColorWordChanged(action.getStickerId(), action.isOldWordToWord());
                return;
            case TEXT_CAPS:
                this.editListener.onTextCapsChanged(action.getStickerId(), action.getOldTextAllCase());
                return;
            case BACKGROUND_EFFECTS:
                this.editListener.onBackgroundEffectsChanged(action.getOldBrightness(), action.getOldContrast(), action.getOldTemperature(), action.getOldSoft(), action.getOldAmbiance(), action.getOldLuxury(), action.getOldRetrolax(), action.getOldRetrowarm(), action.getOldSolid(), action.getOldGradientProgress(), action.getOldSober(), action.getOldLofi(), action.getOldOrton(), action.getOldInfraRed(), action.getOldEffectBlur(), action.getOldNoisyBlur(), action.getOldVignette());
                return;
            case BACKGROUND_BLUR:
                this.editListener.onBackgroundBlurChanged(action.getOldBackgroundBlur(), action.getOldFocusPointX());
                return;
            case BACKGROUND_FILTER:
                this.editListener.onBackgroundFilterChanged(action.getOldFilterType(), action.getOldFilterName());
                // The preset set the adjustments, so those before it come back too.
                this.editListener.onBackgroundEffectsChanged(action.getOldBrightness(), action.getOldContrast(), action.getOldTemperature(), action.getOldSoft(), action.getOldAmbiance(), action.getOldLuxury(), action.getOldRetrolax(), action.getOldRetrowarm(), action.getOldSolid(), action.getOldGradientProgress(), action.getOldSober(), action.getOldLofi(), action.getOldOrton(), action.getOldInfraRed(), action.getOldEffectBlur(), action.getOldNoisyBlur(), action.getOldVignette());
                return;
            default:
                return;
        }
    }

    public void recordAction(EditAction editAction) {
        ArrayList<EditAction> arrayList = this.undoList;
        // Keeps at most 99 undo steps
        if (arrayList.size() >= 99) {
            // At 99 entries, recording one more drops the oldest and the list stays at 99;
            // remove(0) shifts every remaining entry down one place.
            arrayList.remove(0);
        }
        arrayList.add(editAction);
        // A new edit starts a fresh branch, so anything undone before it can no longer be redone.
        if (this.redoList.size() > 0) {
            this.redoList.clear();
        }
        this.undoAvailable = true;
        this.redoAvailable = false;
    }

    public boolean canRedo() {
        return this.redoAvailable;
    }

    public boolean canUndo() {
        return this.undoAvailable;
    }

    public void redo() {
        // Index of the last entry; an empty list gives -1 and makes redo a no-op.
        int size = this.redoList.size() - 1;
        if (size >= 0) {
            EditAction editAction = this.redoList.get(size);
            // The entry is moved before the listener runs, so lists and flags already reflect the
            // redo inside the callback; a recordAction call made from that callback would clear
            // the remaining redo entries.
            this.redoList.remove(size);
            // No trimming is needed here: undo and redo only move entries between the lists, and
            // recordAction empties the redo list, so their combined size never passes 99.
            this.undoList.add(editAction);
            this.undoAvailable = true;
            this.redoAvailable = this.redoList.size() > 0;
            applyAction(editAction);
        }
    }

    public void undo() {
        int size = this.undoList.size() - 1;
        if (size >= 0) {
            EditAction editAction = this.undoList.get(size);
            // Taken from the end, so the most recent edit is reverted first.
            this.undoList.remove(size);
            this.redoList.add(editAction);
            this.redoAvailable = true;
            this.undoAvailable = this.undoList.size() > 0;
            // Runs after the flags change, so canUndo checked from the callback already reports
            // whether more undo steps remain.
            revertAction(editAction);
        }
    }
}
