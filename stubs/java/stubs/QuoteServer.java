package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.net.ServerList;

/**
 * Stands in for the app's quote server: a TCP server on loopback that speaks the framing of the
 * app's net classes (see com.android.dazhihui.net.NetConnection) and answers every request type
 * the app sends with values computed from stubs/quotes.txt. The live price of a symbol replays
 * its trades, one step every PUSH_MS; while a client is subscribed (2978) the quotes that change
 * are pushed to it. Alerts (3001, their inner block XORed with the client's session key) are kept
 * while it runs; one whose condition the live price meets goes off, and its notice follows the
 * bulletin in the 2954 reply. Standing in for the sign-in service too, it makes the verification
 * code asked for (2950) and keeps it instead of sending an SMS, and checks a submitted code (2951)
 * against it. It answers as for a user who has paid
 * for nothing: the login grants no VIP sign and no permission bit.
 *
 * Run: java -cp target/classes:target/test-classes stubs.QuoteServer [port [datafile]]
 * (default: the port of the app's ServerList setting, stubs/quotes.txt). In a test:
 * QuoteServer.start(port) ... stop().
 */
public class QuoteServer {
	private static final int PUSH_MS = 2000;
	// the field mask of the board's 2978 subscription; other masks get the full quote record
	private static final int BOARD_MASK = 0x10A3;
	private static final int[] TYPES = { 1000, 2948, 2936, 2947, 2949, 3000, 2954, 2955, 2978,
			2939, 2940, 2942, 2944, 2985, 2941, 2204, 2206, 2915, 2917, 2923, 2957, 2965, 3001, 2950, 2951 };

	private static int loginSign = 6;
	private static long loginLimits = 0;
	private static boolean closeAtLogin;

	private final ServerSocket serverSocket;
	private final Thread acceptor;
	private final ScheduledExecutorService ticker;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final Map<String, Symbol> symbols = new LinkedHashMap<String, Symbol>();
	private final List<String[]> titles = new ArrayList<String[]>();
	private final List<String[]> groups = new ArrayList<String[]>();
	// user name -> password
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<Integer, Alert> alerts = new LinkedHashMap<Integer, Alert>();
	private final List<String> notices = new ArrayList<String>();
	// phone number or user name -> the verification code made for it
	private final Map<String, String> codes = new HashMap<String, String>();
	private int lastAlertId;
	private int date;
	private String notice = "";
	private String bulletin = "";
	private volatile int step;

	private static class Symbol {
		String code;
		String name;
		int category;
		int decimals;
		int settle;
		int preOpenInterest;
		int openInterest;
		// rows: {date, open, high, low, close, volume, amount}
		final List<int[]> days = new ArrayList<int[]>();
		// rows: {hhmm, price, volume}
		final List<int[]> minutes = new ArrayList<int[]>();
		// rows: {hhmmss, price, volume, 1 for a buy}
		final List<int[]> trades = new ArrayList<int[]>();
	}

	private static class Alert {
		String code;
		float[] values;
		boolean fired;
	}

	/** For tests only: what the next logins are granted (sign 0 or 7 is VIP). */
	public static void setLoginGrant(int sign, long limits) {
		loginSign = sign;
		loginLimits = limits;
	}

	/** For tests only: the symbol's day gains this minute, as a MIN record of the data file gives it. */
	public void addMinute(String code, int hhmm, int price, int volume) {
		symbols.get(code).minutes.add(new int[] { hhmm, price, volume });
	}

	/** For tests only: whether the server closes the connection on a login (2936) instead of answering. */
	public static void setCloseAtLogin(boolean close) {
		closeAtLogin = close;
	}

	public static QuoteServer start(int port) throws IOException {
		return start(port, new File("stubs/quotes.txt"));
	}

	public static QuoteServer start(int port, File data) throws IOException {
		return new QuoteServer(port, data);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.parseInt(ServerList.addresses[0].split(":")[1].trim());
		start(port, new File(args.length > 1 ? args[1] : "stubs/quotes.txt"));
		System.out.println("quote server on port " + port);
		Thread.currentThread().join();
	}

	private QuoteServer(int port, File data) throws IOException {
		load(data);
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "QuoteServer");
		acceptor.setDaemon(true);
		acceptor.start();
		ticker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "QuoteServer push");
				thread.setDaemon(true);
				return thread;
			}
		});
		ticker.scheduleAtFixedRate(new Runnable() {
			public void run() {
				step++;
				for (Client client : clients) {
					client.push();
				}
			}
		}, PUSH_MS, PUSH_MS, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		ticker.shutdownNow();
		try {
			serverSocket.close();
			// the port is free only once the thread blocked in accept() has left it
			acceptor.join();
		} catch (Exception e) {
		}
		for (Client client : clients) {
			client.close();
		}
	}

	private void load(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "DATE":
				date = Integer.parseInt(f[1]);
				break;
			case "NOTICE":
				notice = f[1];
				break;
			case "BULLETIN":
				bulletin = f[1];
				break;
			case "TITLE":
				titles.add(new String[] { f[1], f[2] });
				break;
			case "GROUP":
				groups.add(Arrays.copyOfRange(f, 1, 5));
				break;
			case "USER":
				users.put(f[1], f[2]);
				break;
			case "SYM":
				Symbol s = new Symbol();
				s.code = f[1];
				s.name = f[2];
				s.category = Integer.parseInt(f[3]);
				s.decimals = Integer.parseInt(f[4]);
				s.settle = Integer.parseInt(f[5]);
				s.preOpenInterest = Integer.parseInt(f[6]);
				s.openInterest = Integer.parseInt(f[7]);
				symbols.put(s.code, s);
				break;
			case "DAY":
				symbols.get(f[1]).days.add(ints(f, 2, 9));
				break;
			case "MIN":
				symbols.get(f[1]).minutes.add(ints(f, 2, 5));
				break;
			case "TRADE":
				int[] t = ints(f, 2, 5);
				symbols.get(f[1]).trades.add(new int[] { t[0], t[1], t[2], "B".equals(f[5]) ? 1 : 0 });
				break;
			}
		}
	}

	private static int[] ints(String[] f, int from, int to) {
		int[] values = new int[to - from];
		for (int i = from; i < to; i++) {
			values[i - from] = Integer.parseInt(f[i]);
		}
		return values;
	}

	private void accept() {
		try {
			while (true) {
				Client client = new Client(serverSocket.accept());
				clients.add(client);
				Thread thread = new Thread(client, "QuoteServer client");
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	// ---- values computed from the data

	private static int unit(Symbol s) {
		return (int) Math.pow(10, s.decimals);
	}

	private static int preClose(Symbol s) {
		return s.days.get(s.days.size() - 1)[4];
	}

	private static int open(Symbol s) {
		return s.minutes.get(0)[1];
	}

	// the trade the replay stands on: the day's last trade at step 0, then round again
	private int[] trade(Symbol s) {
		int n = s.trades.size();
		return s.trades.get((n - 1 + step) % n);
	}

	private int last(Symbol s) {
		return trade(s)[1];
	}

	private int high(Symbol s) {
		int high = last(s);
		for (int[] m : s.minutes) {
			high = Math.max(high, m[1]);
		}
		return high;
	}

	private int low(Symbol s) {
		int low = last(s);
		for (int[] m : s.minutes) {
			low = Math.min(low, m[1]);
		}
		return low;
	}

	private static int volume(Symbol s, int toIndex) {
		int volume = 0;
		for (int i = 0; i < toIndex; i++) {
			volume += s.minutes.get(i)[2];
		}
		return volume;
	}

	private static long turnover(Symbol s, int toIndex) {
		long sum = 0;
		for (int i = 0; i < toIndex; i++) {
			sum += (long) s.minutes.get(i)[1] * s.minutes.get(i)[2];
		}
		return sum;
	}

	private static int amount(Symbol s) {
		return (int) (turnover(s, s.minutes.size()) / unit(s));
	}

	// volume-weighted average price of the minutes before toIndex
	private static int average(Symbol s, int toIndex) {
		int volume = volume(s, toIndex);
		return volume == 0 ? s.minutes.get(0)[1] : (int) (turnover(s, toIndex) / volume);
	}

	// volume of the minutes whose price fell
	private static int innerVolume(Symbol s) {
		int volume = 0;
		for (int i = 1; i < s.minutes.size(); i++) {
			if (s.minutes.get(i)[1] < s.minutes.get(i - 1)[1]) {
				volume += s.minutes.get(i)[2];
			}
		}
		return volume;
	}

	// ten levels of {price, volume}: asks from the fifth to the best, then bids from the best to
	// the fifth, one price unit apart around the live price; volumes from the last minutes
	private int[][] book(Symbol s) {
		int last = last(s);
		int[][] levels = new int[10][];
		for (int i = 0; i < 10; i++) {
			int price = i < 5 ? last + 5 - i : last + 4 - i;
			levels[i] = new int[] { price, s.minutes.get(s.minutes.size() - 1 - i)[2] };
		}
		return levels;
	}

	// bid volume minus ask volume over their sum, in hundredths of a percent
	private static int orderRatio(int[][] book) {
		int asks = 0;
		int bids = 0;
		for (int i = 0; i < 10; i++) {
			if (i < 5) {
				asks += book[i][1];
			} else {
				bids += book[i][1];
			}
		}
		return (bids - asks) * 10000 / (bids + asks);
	}

	private static void writeBook(DataRequest out, int[][] book) {
		out.writeShort(book.length);
		for (int[] level : book) {
			out.writeInt(level[0]);
			out.writeInt(level[1]);
		}
	}

	private static void writeLong(DataRequest out, long value) {
		out.writeInt((int) (value >> 32));
		out.writeInt((int) value);
	}

	// the index of the last point a client holds that was sent start points
	private static int from(Symbol s, int start) {
		return Math.max(0, Math.min(start, s.minutes.size()) - 1);
	}

	// ---- K-line bars, rows {date, open, high, low, close, volume, amount}

	private List<int[]> bars(Symbol s, int period) {
		List<int[]> days = new ArrayList<int[]>(s.days);
		days.add(new int[] { date, open(s), high(s), low(s), last(s), volume(s, s.minutes.size()), amount(s) });
		switch (period) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return minuteBars(s, new int[] { 1, 5, 15, 30, 60 }[period - 1]);
		case 7:
			return days;
		case 8:
			return group(days, true);
		case 9:
			return group(days, false);
		default:
			return new ArrayList<int[]>();
		}
	}

	// bars of n minutes from the day's minutes; the opening point joins the first bar, and a bar's
	// date is MMddHHmm of its last minute
	private List<int[]> minuteBars(Symbol s, int n) {
		List<int[]> bars = new ArrayList<int[]>();
		int key = -1;
		int[] bar = null;
		for (int i = 0; i < s.minutes.size(); i++) {
			int[] m = s.minutes.get(i);
			int open = i == 0 ? m[1] : s.minutes.get(i - 1)[1];
			int k = i == 0 ? 0 : (i - 1) / n;
			if (k != key) {
				key = k;
				bar = new int[] { 0, open, open, open, 0, 0, 0 };
				bars.add(bar);
			}
			bar[0] = date % 10000 * 10000 + m[0];
			bar[2] = Math.max(bar[2], m[1]);
			bar[3] = Math.min(bar[3], m[1]);
			bar[4] = m[1];
			bar[5] += m[2];
			bar[6] += (int) ((long) m[1] * m[2] / unit(s));
		}
		return bars;
	}

	private static List<int[]> group(List<int[]> days, boolean byWeek) {
		List<int[]> bars = new ArrayList<int[]>();
		long key = -1;
		int[] bar = null;
		for (int[] d : days) {
			LocalDate day = LocalDate.parse(Integer.toString(d[0]), DateTimeFormatter.BASIC_ISO_DATE);
			long k = byWeek ? day.with(DayOfWeek.MONDAY).toEpochDay() : d[0] / 100;
			if (k != key) {
				key = k;
				bar = new int[] { 0, d[1], d[2], d[3], 0, 0, 0 };
				bars.add(bar);
			}
			bar[0] = d[0];
			bar[2] = Math.max(bar[2], d[2]);
			bar[3] = Math.min(bar[3], d[3]);
			bar[4] = d[4];
			bar[5] += d[5];
			bar[6] += d[6];
		}
		return bars;
	}

	// ---- replies

	private DataRequest reply(int type, ByteReader in, Client client) {
		DataRequest out = new DataRequest(type);
		switch (type) {
		case 1000: {
			// versionName, systemId, platformCode, isVip
			String version = in.readString();
			out.writeStringArray(new String[] { client.address() });
			out.writeStringArray(new String[0]);
			out.writeString(notice);
			// the client's own version: no update
			out.writeString(version);
			out.writeString("");
			out.writeByte(0);
			out.writeByte(0);
			// deny id 0: access allowed
			out.writeByte(0);
			out.writeByte(0);
			out.writeShort(0);
			return out;
		}
		case 2936: {
			// userId, phone, then a name and password, or two empty strings for no user; a name
			// whose password does not match gets sign 1, no session
			in.readInt();
			in.readString();
			String name = in.readString();
			int sign = name.isEmpty() || in.readString().equals(users.get(name)) ? loginSign : 1;
			out.writeByte(sign);
			if (sign == 0 || sign == 6 || sign == 7 || sign == 9 || sign == 10) {
				writeLong(out, client.key = ThreadLocalRandom.current().nextLong());
			}
			writeLong(out, loginLimits);
			// no limit values
			out.writeShort(0);
			return out;
		}
		case 2947:
			out.writeShort(titles.size());
			for (String[] title : titles) {
				out.writeByte(Integer.parseInt(title[0]));
				out.writeString(title[1]);
			}
			return out;
		case 2949:
			out.writeShort(groups.size());
			for (String[] group : groups) {
				out.writeString(group[0]);
				out.writeString(group[1]);
				out.writeShort(Integer.parseInt(group[2]));
				String[] codes = group[3].split(",");
				out.writeShort(codes.length);
				for (String code : codes) {
					Symbol s = symbols.get(code);
					out.writeString(s.code);
					out.writeString(s.name);
					out.writeShort(s.category);
					out.writeByte(s.decimals);
					out.writeInt(preClose(s));
				}
			}
			return out;
		case 2954: {
			// the bulletin, then the notices of the alerts that have gone off
			List<String> texts = notices();
			out.writeShort(1 + texts.size());
			out.writeString(bulletin);
			for (String text : texts) {
				out.writeString(text);
			}
			return out;
		}
		case 2955:
			return list(out, in);
		case 2978:
			return client.subscribe(out, in);
		case 3001:
			return addAlert(out, in, client.key);
		case 2950:
			// phone number or user name: a new six-digit code for it, acknowledged
			synchronized (codes) {
				codes.put(in.readString(), String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			}
			return out;
		case 2951: {
			// phone number or user name, code: B 0 when it is the code kept for it, else 1
			String code;
			synchronized (codes) {
				code = codes.get(in.readString());
			}
			out.writeByte(in.readString().equals(code) ? 0 : 1);
			return out;
		}
		case 2948:
		case 3000:
		case 2206:
		case 2917:
			// acknowledged; the app reads no reply
			return out;
		}
		Symbol s = symbols.get(in.readString());
		if (s == null) {
			// an empty basic-info block tells the app the code is unknown
			return type == 2939 ? out : null;
		}
		switch (type) {
		case 2939:
			out.writeString(s.code);
			out.writeString(s.name);
			out.writeByte(s.category);
			out.writeByte(s.decimals);
			// [2], [4] and [5] are not read by the app
			out.writeShort(0);
			out.writeInt(preClose(s));
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(s.preOpenInterest);
			out.writeInt(s.settle);
			return out;
		case 2940: {
			int[][] book = book(s);
			// the extension (previous settle, open interest, daily increase) for a symbol with an
			// open interest
			out.writeByte(s.openInterest > 0 ? 1 : 0);
			out.writeInt(last(s));
			out.writeInt(open(s));
			out.writeInt(high(s));
			out.writeInt(low(s));
			out.writeInt(volume(s, s.minutes.size()));
			out.writeInt(amount(s));
			out.writeInt(innerVolume(s));
			out.writeInt(amount(s));
			out.writeInt(average(s, s.minutes.size()));
			if (s.openInterest > 0) {
				out.writeInt(s.settle);
				out.writeInt(s.openInterest);
				out.writeInt(s.openInterest - s.preOpenInterest);
			}
			out.writeShort(orderRatio(book));
			writeBook(out, book);
			return out;
		}
		case 2942: {
			// from the last point the client holds (start is the day total it was sent)
			int from = from(s, in.readShort());
			out.writeByte(0);
			out.writeByte(0);
			out.writeByte(0);
			out.writeShort(s.minutes.size());
			out.writeShort(s.minutes.size() - from);
			for (int i = from; i < s.minutes.size(); i++) {
				out.writeInt(s.minutes.get(i)[0]);
				out.writeInt(s.minutes.get(i)[1]);
				out.writeInt(volume(s, i + 1));
				out.writeInt(average(s, i + 1));
			}
			return out;
		}
		case 2944: {
			// period, position (0: the newest bars, else bars dated before it), count
			int period = in.readByte();
			int position = in.readInt();
			int count = in.readShort();
			List<int[]> bars = bars(s, period);
			int end = bars.size();
			while (position != 0 && end > 0 && bars.get(end - 1)[0] >= position) {
				end--;
			}
			int begin = Math.max(0, end - count);
			out.writeByte(0);
			out.writeShort(end - begin);
			for (int[] bar : bars.subList(begin, end)) {
				for (int value : bar) {
					out.writeInt(value);
				}
			}
			return out;
		}
		case 2985: {
			// the day's last trades: chart type, 0, wanted fields (1 price, 2 volume, 4 average of
			// the trades so far), start index, 0
			int chart = in.readByte();
			in.readByte();
			int fields = in.readByte() & 7;
			int start = Math.max(0, Math.min(in.readShort(), s.trades.size()));
			out.writeByte(chart);
			out.writeByte(fields);
			out.writeShort(start);
			out.writeShort(s.trades.size() - start);
			long turnover = 0;
			long volume = 0;
			for (int i = 0; i < s.trades.size(); i++) {
				int[] t = s.trades.get(i);
				turnover += (long) t[1] * t[2];
				volume += t[2];
				if (i < start) {
					continue;
				}
				out.writeInt(t[0]);
				if ((fields & 1) != 0) {
					out.writeInt(t[1]);
				}
				if ((fields & 2) != 0) {
					out.writeInt(t[2]);
				}
				if ((fields & 4) != 0) {
					out.writeInt((int) (turnover / volume));
				}
			}
			return out;
		}
		case 2941: {
			// position (0: the newest trades, else trades before it), count
			int end = s.trades.size() - Math.max(0, Math.min(in.readInt(), s.trades.size()));
			int begin = Math.max(0, end - in.readShort());
			out.writeByte(0);
			out.writeInt(s.trades.size());
			out.writeShort(end - begin);
			for (int[] t : s.trades.subList(begin, end)) {
				out.writeInt(t[0]);
				// the top bit marks a buy
				out.writeInt(t[1] | (t[3] << 31));
				out.writeInt(t[2]);
			}
			return out;
		}
		case 2204:
			out.writeInt(preClose(s));
			writeBook(out, book(s));
			return out;
		case 2915:
			out.writeInt(last(s));
			out.writeInt(open(s));
			out.writeInt(high(s));
			out.writeInt(low(s));
			writeBook(out, book(s));
			return out;
		case 2923: {
			int from = from(s, in.readInt());
			out.writeShort(s.minutes.size() - from);
			for (int i = from; i < s.minutes.size(); i++) {
				out.writeInt(s.minutes.get(i)[2]);
			}
			return out;
		}
		case 2965: {
			// per minute: 1 when the price rose, -1 when it fell, else 0
			int from = from(s, in.readShort());
			out.writeShort(s.minutes.size() - from);
			for (int i = from; i < s.minutes.size(); i++) {
				out.writeByte(i == 0 ? 0 : Integer.signum(s.minutes.get(i)[1] - s.minutes.get(i - 1)[1]));
			}
			return out;
		}
		case 2957: {
			// the minute of the day's high
			int[] top = s.minutes.get(0);
			for (int[] m : s.minutes) {
				if (m[1] > top[1]) {
					top = m;
				}
			}
			out.writeInt(top[0]);
			return out;
		}
		}
		return null;
	}

	// 2955: S list type, S field mask, then for lists 106 and 107 the codes; other lists (by
	// market) get no rows
	private DataRequest list(DataRequest out, ByteReader in) {
		int listType = in.readShort();
		int mask = in.readShort();
		List<Symbol> rows = new ArrayList<Symbol>();
		if (listType == 106 || listType == 107) {
			for (String code : in.readStringArray()) {
				if (symbols.containsKey(code) && !rows.contains(symbols.get(code))) {
					rows.add(symbols.get(code));
				}
			}
		}
		out.writeShort(listType);
		out.writeShort(mask);
		// the count twice: the readers take it from either place
		out.writeShort(rows.size());
		out.writeShort(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			Symbol s = rows.get(i);
			out.writeString(s.code);
			out.writeString(s.name);
			out.writeByte(s.decimals);
			out.writeByte(s.category);
			out.writeInt(preClose(s));
			out.writeInt(s.category);
			out.writeInt(last(s));
			// the base the board measures change from, as the 2978 push gives it
			out.writeInt(s.settle > 0 ? s.settle : preClose(s));
			out.writeInt(volume(s, s.minutes.size()));
			out.writeInt(i + 1);
			if ((mask & 16) != 0) {
				// the alerts set on the code
				out.writeShort(alertCount(s.code));
			}
		}
		return out;
	}

	// the 2978 block of the given quotes
	private DataRequest quotes(List<Symbol> list, boolean board) {
		DataRequest out = new DataRequest(2978);
		out.writeInt(trade(list.get(0))[0]);
		out.writeShort(list.size());
		out.writeShort(list.size());
		for (Symbol s : list) {
			out.writeString(s.code);
			if (board) {
				out.writeString(s.name);
			}
			out.writeByte(s.category);
			out.writeByte(s.decimals);
			out.writeInt(preClose(s));
			out.writeInt(s.settle);
			if (board) {
				out.writeInt(last(s));
				continue;
			}
			int[][] book = book(s);
			out.writeInt(s.preOpenInterest);
			out.writeInt(open(s));
			out.writeInt(high(s));
			out.writeInt(low(s));
			out.writeInt(last(s));
			out.writeInt(average(s, s.minutes.size()));
			out.writeInt(volume(s, s.minutes.size()));
			out.writeInt(s.openInterest);
			out.writeInt(book[4][0]);
			out.writeInt(book[5][0]);
		}
		return out;
	}

	// 3001: B subtype, then the encoded inner request (S type, I length, body) of an alert to add
	// (300) or modify (308); answers the alert's id
	private DataRequest addAlert(DataRequest out, ByteReader in, long key) {
		in.readByte();
		// the inner block as RequestEncoder wrote it, XORed with the eight bytes of the session
		// key this client's login was given
		byte[] block = new byte[6];
		for (int i = 0; i < block.length; i++) {
			block[i] = (byte) (in.readByte() ^ key >> (7 - i % 8) * 8);
			if (i == 5) {
				ByteReader head = new ByteReader(block);
				head.readShort();
				block = Arrays.copyOf(block, 6 + head.readInt());
			}
		}
		in = new ByteReader(block);
		int type = in.readShort();
		in.readInt();
		// login name, password, phone, device id, version
		for (int i = 0; i < 5; i++) {
			in.readString();
		}
		in.readByte();
		in.readString();
		Alert alert = new Alert();
		int id = type == 308 ? in.readInt() : 0;
		alert.code = in.readString();
		// upper, lower, rise %, flag, fall %, flag, other, flag, flag
		alert.values = new float[] { Float.intBitsToFloat(in.readInt()), Float.intBitsToFloat(in.readInt()),
				Float.intBitsToFloat(in.readInt()), in.readByte(), Float.intBitsToFloat(in.readInt()),
				in.readByte(), Float.intBitsToFloat(in.readInt()), in.readByte(), in.readByte() };
		synchronized (alerts) {
			if (type != 308) {
				id = ++lastAlertId;
			}
			alerts.put(id, alert);
		}
		out.writeInt(id);
		return out;
	}

	// an alert goes off once, when the live price meets one of its conditions (upper, lower, rise
	// %, fall %; -1 is unset); its notice (JSON title, content, code, name) is kept while it runs
	private List<String> notices() {
		synchronized (alerts) {
			for (Alert alert : alerts.values()) {
				Symbol s = symbols.get(alert.code);
				if (alert.fired || s == null) {
					continue;
				}
				float[] v = alert.values;
				float price = (float) last(s) / unit(s);
				float percent = (last(s) - preClose(s)) * 100f / preClose(s);
				if (v[0] >= 0 && price >= v[0] || v[1] >= 0 && price <= v[1] || v[2] >= 0 && percent >= v[2]
						|| v[4] >= 0 && percent <= -v[4]) {
					alert.fired = true;
					notices.add(String.format("{\"title\": \"价格预警\", \"content\": \"%s(%s) 最新价 %s，已达到您设置的预警条件。\", \"code\": \"%s\", \"name\": \"%s\"}",
							s.name, s.code, BigDecimal.valueOf(last(s), s.decimals).toPlainString(), s.code, s.name));
				}
			}
			return new ArrayList<String>(notices);
		}
	}

	/** For tests: the verification code kept for the phone number or user name, or null. */
	public String verifyCode(String user) {
		synchronized (codes) {
			return codes.get(user);
		}
	}

	/** For tests: the values of the alert with this id as kept (upper, lower, rise, 1, fall, ...), or null. */
	public float[] alert(int id) {
		synchronized (alerts) {
			return alerts.containsKey(id) ? alerts.get(id).values : null;
		}
	}

	private int alertCount(String code) {
		int count = 0;
		synchronized (alerts) {
			for (Alert alert : alerts.values()) {
				if (alert.code.equals(code)) {
					count++;
				}
			}
		}
		return count;
	}

	private class Client implements Runnable {
		private final Socket socket;
		private final OutputStream out;
		// the subscription: its codes, its record layout and the prices last sent
		private List<Symbol> subscribed;
		private boolean board;
		private final Map<String, Integer> sent = new HashMap<String, Integer>();
		// the session key its login was given
		private long key;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new BufferedOutputStream(socket.getOutputStream());
		}

		String address() {
			return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					DataResponse request = DataResponse.read(in);
					if (closeAtLogin && request.getData(2936) != null) {
						close();
						return;
					}
					List<DataRequest> blocks = new ArrayList<DataRequest>();
					for (int type : TYPES) {
						byte[] body = request.getData(type);
						if (body == null) {
							continue;
						}
						try {
							DataRequest block = reply(type, new ByteReader(body), this);
							if (block != null) {
								blocks.add(block);
							}
						} catch (RuntimeException e) {
							System.err.println("QuoteServer: cannot answer " + type + ": " + e);
						}
					}
					write(request.getSerial(), blocks);
				}
			} catch (IOException e) {
				close();
			}
		}

		// 2978: B 2 to subscribe (I mask, I mask, codes) or 0 to stop; a subscription is answered
		// with the current quotes, a stop with nothing
		synchronized DataRequest subscribe(DataRequest out, ByteReader in) {
			subscribed = null;
			sent.clear();
			if (in.readByte() == 0) {
				return null;
			}
			board = in.readInt() == BOARD_MASK;
			in.readInt();
			List<Symbol> list = new ArrayList<Symbol>();
			for (String code : in.readStringArray()) {
				if (symbols.containsKey(code) && !list.contains(symbols.get(code))) {
					list.add(symbols.get(code));
				}
			}
			if (list.isEmpty()) {
				return null;
			}
			subscribed = list;
			for (Symbol s : list) {
				sent.put(s.code, last(s));
			}
			return quotes(list, board);
		}

		// pushes the subscribed quotes whose price moved since they were last sent
		synchronized void push() {
			if (subscribed == null) {
				return;
			}
			List<Symbol> changed = new ArrayList<Symbol>();
			for (Symbol s : subscribed) {
				if (sent.get(s.code) != last(s)) {
					changed.add(s);
					sent.put(s.code, last(s));
				}
			}
			if (!changed.isEmpty()) {
				List<DataRequest> blocks = new ArrayList<DataRequest>();
				blocks.add(quotes(changed, board));
				write(0, blocks);
			}
		}

		synchronized void write(int serial, List<DataRequest> blocks) {
			try {
				out.write(new NetRequest(blocks.toArray(new DataRequest[0]), 0).encode(serial));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
