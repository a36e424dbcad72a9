package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the collaboration server that PixSetPixServer names: on loopback, it relays each
 * line one client sends to every other client, and closes a client that sends "o".
 * Run: java -cp target/classes host.CollabServer <port>
 */
public class CollabServer extends Thread
{
	public final ServerSocket socket;
	public final List<PrintStream> clients = new CopyOnWriteArrayList<>();

	public CollabServer(int port) throws IOException
	{
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public static void main(String[] args) throws IOException
	{
		CollabServer server = new CollabServer(Integer.parseInt(args[0]));
		System.out.println("collaboration server on " + server.socket.getLocalSocketAddress());
		server.run();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				Socket client = socket.accept();
				new Thread(() -> relay(client)).start();
			}
		}
		catch (IOException e)
		{
			System.out.println("collaboration server stopped: " + e.getMessage());
		}
	}

	void relay(Socket client)
	{
		PrintStream out = null;
		try (client)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			out = new PrintStream(client.getOutputStream(), true);
			clients.add(out);
			for (String line; (line = in.readLine()) != null && !line.equals("o"); )
			{
				System.out.println("collaboration server relays: " + line);
				for (PrintStream other : clients)
					if (other != out)
						other.println(line);
			}
			System.out.println("collaboration server closes a client");
		}
		catch (IOException e)
		{
			System.out.println("collaboration server lost a client: " + e.getMessage());
		}
		clients.remove(out);
	}
}
