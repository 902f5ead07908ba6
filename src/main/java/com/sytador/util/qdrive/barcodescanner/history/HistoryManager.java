package com.sytador.util.qdrive.barcodescanner.history;

/**
 * The scan history that InputBarcodeNoListAdapter is handed; the app keeps none, so it holds nothing.
 */
public final class HistoryManager {
}
