package editor.border;

import editor.opacity.OpacityAction;

/**
 * History entry for the opacity of a shape's border: the value when the drag began and when it ended,
 * kept as an OpacityAction is.
 */
public class ShapeBorderOpacityAction extends OpacityAction {
}
