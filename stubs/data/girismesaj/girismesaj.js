{
 "id": "2",
 "title": "Bizi paylaş!",
 "text": "Uygulamayı beğendiysen arkadaşlarınla paylaş.",
 "type": "3",
 "url": "com.music.funsounds"
}