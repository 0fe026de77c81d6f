package unnamed;

import java.lang.reflect.Proxy;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/** Fresh in-memory record stores behind MicroEmulator's RecordStore, and the data globals over them. */
final class Rms {
	static RecordDatabase open() {
		MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Rms.class.getClassLoader(),
				new Class<?>[] { MicroEmulator.class },
				(proxy, method, args) -> method.getName().equals("getRecordStoreManager") ? stores : null));
		AppGlobals.display = new RecordDatabase();
		AppGlobals.display.open();
		AppGlobals.soundManager = new DataLoader();
		return AppGlobals.display;
	}

	/** Opens fresh stores and seeds them from the bundled data, as the first run does. */
	static RecordDatabase seeded() throws Exception {
		RecordDatabase db = open();
		AppGlobals.soundManager.loadStages();
		AppGlobals.soundManager.loadArtists();
		DataLoader.loadPois();
		DataLoader.loadPages();
		return db;
	}
}
