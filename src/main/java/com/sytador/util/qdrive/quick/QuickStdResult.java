package com.sytador.util.qdrive.quick;

import com.sytador.util.qdrive.barcodescanner.StdResult;

import org.simpleframework.xml.Root;

/**
 * Answer of the quick service's updates (SetQxQuickDriverAssignByStdDriver), read as a StdResult.
 */
@Root(name = "QuickStdResult", strict = false)
public class QuickStdResult extends StdResult {
}
