/*
 * The stand-in for the MongoDB server (there is no Debian package of MongoDB): mongo-java-server
 * with its in-memory backend, which speaks the MongoDB wire protocol to the 2.x Java driver. Data
 * lives only as long as the process. Run with Java's single-file source launcher:
 *   java -cp <classpath of stubs/mongo/pom.xml> stubs/mongo/MongoStandIn.java [host] [port]
 * (scripts/servers/mongo.sh does this, on the host and port that Mongo.hosts names.)
 */
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) throws Exception {
        // One event loop thread serves every connection, so requests run one at a time: the memory
        // backend hands out its stored documents, and a reply encoded on one thread while another
        // thread updates that document fails and closes the connection.
        System.setProperty("io.netty.eventLoopThreads", "1");
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        System.out.println("MongoDB stand-in listening on " + host + ":" + port);
        Thread.currentThread().join();
    }
}
