package zalvonor.uniflowrelease.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import printserver.PrintServer;

/**
 * The device's printer search against the print-server stand-in, behind the refused licence.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSearchTest {

	private PrintServer m_server;
	private EAIDevice m_device;

	@Before
	public void setUp() throws Exception {
		m_server = new PrintServer(0);
		EAIClient client = new EAIClient(m_server.getUrl());
		m_device = new EAIDevice(client, "S1", "02:00:00:00:00:00", "Phone", "http://127.0.0.1", "Maker");
		m_device.SetModel("M");
		m_device.SetModelId("MID");
		m_device.AddCapability(EAIDevice.CATEGORY_AUTH_STRING, EAIDevice.CAPABILITY_PIN_STRING);
		client.RegisterDevice(m_device);
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void searchingByNameListsOnlyTheMatchingPrinters() throws Exception {
		List<String> names = new ArrayList<String>();
		for (EAIPrinter printer : m_device.SearchPrinters("Floor", EAIPrinter.FIELD.NAME, 100, 100, 0))
			names.add(printer.GetName());
		assertEquals("[Floor 1 Colour, Floor 2 Mono]", names.toString());
	}
}
