// Stand-in for TuSDK's sharpness step.
package org.lasque.tusdk.impl.components.filter;

public class TuEditSharpnessFragment extends TuEditFragment {
}
