// Stand-in for TuSDK's filter chain element.
package org.lasque.tusdk.core.seles.sources;

public interface SelesOutInput {
}
