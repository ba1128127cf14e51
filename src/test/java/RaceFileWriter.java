/*
 * Builds race files in memory. The constructor fills the header, and horse appends a blank record
 * and returns it so callers can add past performances and workouts or edit bytes. bytes joins
 * header and records and stamps a computed value. write and zip store the result under the name
 * from fileName, and field assembles the five-horse race most tests use.
 */
import com.ixronix.HDW;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test helper: writes HDW version-2 race files, a 1000-byte header then one 4100-byte record per horse. */
public class RaceFileWriter
{
	final byte[] header = new byte[1000];
	final List<byte[]> horses = new ArrayList<byte[]>();
	final String track, date;
	final int race;

	RaceFileWriter(String track, String date, int race, float distance, char surface, String type, long claimPrice)
	{
		this.track = track;
		this.date = date;
		this.race = race;
		HDW.setString(header, 0, 3, track);
		HDW.setString(header, 3, 8, date);
		HDW.setInt(header, 11, race);
		HDW.setSingle(header, 13, distance);
		header[17] = ' ';
		header[18] = (byte) surface;
		HDW.setString(header, 19, 3, type);
		HDW.setLong(header, 22, claimPrice);
		HDW.setLong(header, 26, 30000);
		HDW.setString(header, 30, 2, "3U");
		header[32] = ' ';
		header[33] = ' ';
		HDW.setString(header, 100, 900, "For three year olds and upward.");
	}

	/** Adds a horse; its past performances and workouts go into the returned record. */
	byte[] horse(String name, String morningLine, int trainerWinPct)
	{
		byte[] b = new byte[4100];
		// The post position is the record's 1-based place in the race, so the first horse added
		// gets 1.
		int pp = horses.size() + 1;
		HDW.setString(b, 5, 5, morningLine);
		HDW.setInt(b, 10, pp);
		HDW.setString(b, 12, 25, name);
		HDW.setInt(b, 41, 120);
		HDW.setString(b, 49, 5, "B");
		b[54] = 'G';
		HDW.setInt(b, 55, 4);
		HDW.setString(b, 57, 25, "Sire Of " + name);
		HDW.setString(b, 82, 25, "Dam Of " + name);
		HDW.setString(b, 163, 3, "" + pp);
		HDW.setString(b, 350, 25, "Jockey " + pp);
		HDW.setInt(b, 383, 15);
		HDW.setString(b, 385, 25, "Trainer " + pp);
		HDW.setInt(b, 410, 40);
		HDW.setInt(b, 418, trainerWinPct);
		HDW.setInt(b, 423, 12);
		HDW.setInt(b, 425, 20);
		horses.add(b);
		return b;
	}

	static void pastPerformance(byte[] horse, int slot, String date, String track, float distance,
		char surface, long claimPrice, float f1, float f2, float ff, int secondPos, int finalPos, float finalBL, int speed)
	{
		// Each past-performance slot spans 350 bytes from offset 450, so slot 2 starts at 1150,
		// and slots 0 to 9 end by 3950, where workouts begin.
		int o = 450 + slot * 350;
		HDW.setString(horse, o, 8, date);
		HDW.setString(horse, o + 8, 3, track);
		HDW.setInt(horse, o + 11, 3);
		HDW.setString(horse, o + 13, 3, "ft");
		horse[o + 16] = ' ';
		HDW.setSingle(horse, o + 17, distance);
		horse[o + 21] = (byte) surface;
		HDW.setString(horse, o + 22, 3, "CLM");
		HDW.setLong(horse, o + 51, claimPrice);
		horse[o + 61] = 'N';
		HDW.setInt(horse, o + 62, 8);
		HDW.setSingle(horse, o + 64, f1);
		HDW.setSingle(horse, o + 68, f2);
		HDW.setSingle(horse, o + 72, ff);
		HDW.setInt(horse, o + 121, 2);
		HDW.setInt(horse, o + 125, secondPos);
		HDW.setSingle(horse, o + 127, secondPos == 1 ? 0f : 2f);
		HDW.setInt(horse, o + 131, secondPos);
		HDW.setSingle(horse, o + 133, secondPos == 1 ? 0f : 1.5f);
		HDW.setInt(horse, o + 143, finalPos);
		HDW.setSingle(horse, o + 145, finalBL);
		HDW.setSingle(horse, o + 200, 4.5f);
		HDW.setString(horse, o + 259, 22, "trip " + slot);
		HDW.setInt(horse, o + 281, speed);
		HDW.setInt(horse, o + 283, 16);
		HDW.setInt(horse, o + 287, speed);
	}

	static void workout(byte[] horse, int slot, String date, String track, float distance, float time)
	{
		// Workout slots are 37 bytes each from 3950. Slot 3 ends at 4098 and is the last one that
		// fits in the 4100-byte record.
		int o = 3950 + slot * 37;
		HDW.setString(horse, o, 8, date);
		HDW.setSingle(horse, o + 8, distance);
		horse[o + 12] = 'D';
		HDW.setString(horse, o + 13, 3, track);
		HDW.setSingle(horse, o + 16, time);
		HDW.setString(horse, o + 20, 2, "B");
	}

	byte[] bytes()
	{
		byte[] b = new byte[1000 + 4100 * horses.size()];
		System.arraycopy(header, 0, b, 0, 1000);
		for (int x = 0; x < horses.size(); x++)
			System.arraycopy(horses.get(x), 0, b, 1000 + 4100 * x, 4100);
		// This is written after the records are copied in because it reads b[1012], b[1057] and
		// b[1082]. These lie in the first horse record, at its name, sire and dam fields. With no
		// horses added, those indexes are past the array and the call throws.
		HDW.setInt(b, 34, 67 + b[0] * b[1012] - b[1057] * b[1082]);
		return b;
	}

	/** The HDW name, e.g. 0616A01.AQU */
	String fileName()
	{
		// Takes month and day from an MM/DD/YY date, so a date shorter than five characters throws
		// here. For example, race 12 at AQU on 06/16/03 gives 0616A12.AQU.
		return date.substring(0, 2) + date.substring(3, 5) + "A" + (race < 10 ? "0" : "") + race + "." + track;
	}

	File write(File dir) throws Exception
	{
		File f = new File(dir, fileName());
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes());
		out.close();
		return f;
	}

	static File zip(File zipFile, RaceFileWriter... races) throws Exception
	{
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		for (RaceFileWriter r : races)
		{
			out.putNextEntry(new ZipEntry(r.fileName()));
			out.write(r.bytes());
			out.closeEntry();
		}
		out.close();
		return zipFile;
	}

	/** A six furlong dirt race of five (a $10,000 claimer for "CLM"): a first-time starter, a 0% trainer, a layoff and two regulars. */
	static RaceFileWriter field(String track, String date, int race, String type)
	{
		RaceFileWriter w = new RaceFileWriter(track, date, race, 6f, 'D', type, 10000);
		String[] names = { "Alpha Dancer", "Bold Ruler", "Cash Bonus", "Dusty Road", "Early Riser" };
		String[] lines = { "5/2", "3/1", "9/2", "6/1", "8/1" };
		for (int h = 0; h < 5; h++)
		{
			byte[] b = w.horse(names[h], lines[h], h == 1 ? 0 : 14);
			if (h == 4) continue; // first-time starter
			float pace = 0.2f * h;
			// pace adds 0.2 seconds per index to every call, so horse 2 finishes its last race in
			// 71.6. Only horse 0 leads at the second call, and finishing place and beaten lengths
			// grow with the index.
			pastPerformance(b, 0, "05/20/03", track, 6f, 'D', 10000, 22.4f + pace, 45.9f + pace, 71.2f + pace, h == 0 ? 1 : 3, h + 1, h * 1.5f, 80 - h);
			// Horse 3's earlier race is on 03/01/03, 80 days before the 05/20/03 one, which makes
			// it the layoff. The other horses raced on 04/25/03, 25 days before.
			pastPerformance(b, 1, h == 3 ? "03/01/03" : "04/25/03", track, 6.5f, 'D', 12500, 22.6f, 46.1f, 78.0f + pace, 2, 2, 1f, 78);
			workout(b, 0, "06/10/03", track, 4f, 48.2f);
			workout(b, 1, "05/31/03", track, 5f, 100.4f);
		}
		return w;
	}
}
